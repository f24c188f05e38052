package GarbeVex;

/** Node and value type codes of JsonElement. */
public class JsonValueTypes {
    /** A scalar member or array entry. */
    public static final int FIRST = 0;
    /** An object. */
    public static final int SECOND = 1;
    /** An array. */
    public static final int THIRD = 2;
    /** A number. */
    public static final int FOURTH = 3;
    public static final int FIFTH = 4;
    public static final int STRING = 5;
    public static final int SEVENTH = 6;
    public static final int BOOLEAN = 7;
    public static final int NULL = 8;
    /** Not a valid type; the highest code. */
    public static final int EXCLUDED = 9;
    public static final int LAST = 9;
}
