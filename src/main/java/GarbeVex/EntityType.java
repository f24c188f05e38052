package GarbeVex;

import java.util.ArrayList;
import java.util.List;

/** An entity type of $metadata: its properties (keys marked) and navigation properties. */
public class EntityType {
    public String name;
    public final List<PropertyDef> properties = new ArrayList<>();
    public final List<NavigationProperty> navigationProperties = new ArrayList<>();
}
