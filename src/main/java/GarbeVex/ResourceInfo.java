package GarbeVex;

/** The catalog row of the table a query reads (the name NavigationQueryHandler uses). */
public class ResourceInfo extends TableDefinition {
}
