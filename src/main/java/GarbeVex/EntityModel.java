package GarbeVex;

/** The schema as seen while the columns of one table (name) are built. */
public class EntityModel extends Schema {
    public final String name;

    public EntityModel(Schema schema, String name) {
        namespace = schema.namespace;
        alias = schema.alias;
        entitySets = schema.entitySets;
        entitySetsByName = schema.entitySetsByName;
        this.name = name;
    }
}
