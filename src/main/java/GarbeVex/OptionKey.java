package GarbeVex;

/** The key of one OptionMap entry; keys compare by identity. */
public final class OptionKey {
    private final String name;

    public OptionKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
