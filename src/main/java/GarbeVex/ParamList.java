package GarbeVex;

import java.util.ArrayList;

/** The parameters of a statement in the order they were given; names compare without case. */
public class ParamList extends ArrayList<Param> {

    public Param find(String name) {
        for (Param p : this) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    /** Sets the value of the named parameter, adding it when missing. */
    public void set(String name, Object value) {
        Param p = find(name);
        if (p == null) {
            add(new Param(name, value));
        } else {
            p.setValue(value);
        }
    }
}
