package GarbeVex;

/** A catalog reader that can tell what it reads. */
public interface ReaderListener {
    String getDescription();
}
