package GarbeVex;

/** An entity set (or singleton) of $metadata; typeName is its entity type's name without namespace. */
public class EntitySet {
    public String name;
    public String typeName;
    public EntityType entityType;
    public boolean isSingleton;
}
