package GarbeVex;

/** Which rewrite a visitor of the pipeline performs. */
public enum RewriteKind {
    ResolveObjectNames, NestedJoin, MinimizeCriteria
}
