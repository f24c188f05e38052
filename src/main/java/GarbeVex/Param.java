/*
 * A parameter whose name is fixed at construction while setValue can replace its value.
 */
package GarbeVex;

/** A named statement parameter and its value. */
public class Param {
    private final String name;
    private Object value;

    public Param(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
