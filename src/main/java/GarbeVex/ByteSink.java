package GarbeVex;

/** The writer under the names that the codecs use. */
class ByteSink extends OutputBuffer {
    /** Encloses everything written so far in one record of the tag. */
    public void wrap(int tag) {
        byte[] content = toByteArray();
        reset();
        writeElement(tag, content);
    }

    public void append(byte[] b) {
        write(b, 0, b.length);
    }
}
