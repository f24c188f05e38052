package GarbeVex;

/** A query as handlers see it (see ParameterizedQuery). */
public abstract class QueryBase {
}
