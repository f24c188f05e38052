package GarbeVex;

/** Where the columns being built come from: the table's link. */
public class MappingSource {
    public final String href;

    public MappingSource(String href) {
        this.href = href;
    }
}
