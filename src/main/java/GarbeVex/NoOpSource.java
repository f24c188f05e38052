package GarbeVex;

/**
 * Source that does nothing and reports a length of -1.
 */
final class NoOpSource extends Source {
    @Override
    public long getLength() {
        // -1 is returned as the length.
        return -1;
    }

    @Override
    public void close()
        throws RuntimeException {
    }

    public NoOpSource() {
        // No underlying resource is passed to Source.
        super(null);
    }
}
