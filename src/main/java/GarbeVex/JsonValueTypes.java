package GarbeVex;

/** Node and value type codes of JsonElement. */
public class JsonValueTypes {
    /** A scalar member or array entry. */
    public static final int SCALAR = 0;
    /** An object. */
    public static final int OBJECT = 1;
    /** An array. */
    public static final int ARRAY = 2;
    /** A number. */
    public static final int NUMBER = 3;
    public static final int FIFTH = 4;
    public static final int STRING = 5;
    public static final int SEVENTH = 6;
    public static final int BOOLEAN = 7;
    public static final int NULL = 8;
    /** Not a valid type; the highest code. */
    public static final int EXCLUDED = 9;
    public static final int LAST = 9;
}
