package GarbeVex;

import java.io.InputStream;

/** A readable source of bytes of a known length (-1 when unknown). */
abstract class Source {
    protected final InputStream input;

    protected Source(InputStream input) {
        this.input = input;
    }

    public abstract long getLength();

    public abstract void close();
}
