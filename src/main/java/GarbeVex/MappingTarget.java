package GarbeVex;

/** The table the columns being built go to. */
public class MappingTarget {
    public final String name;

    public MappingTarget(String name) {
        this.name = name;
    }
}
