package GarbeVex;

import java.util.Hashtable;

/** A property of an entity type: name, Edm type, key and null flags and the driver's annotations. */
public class PropertyDef {
    public String name;
    public String type;
    public boolean isKey;
    public boolean nullable = true;
    public Hashtable<String, String> annotations;
}
