package GarbeVex;

import java.util.Arrays;

/** A reader whose data is appended first and then read from the start after rewind(). */
class ByteStream extends InputBuffer {
    public void write(byte[] b) {
        data = Arrays.copyOf(data, length + b.length);
        System.arraycopy(b, 0, data, length, b.length);
        length += b.length;
    }

    public void rewind() {
        pos = 0;
    }

    public int available() {
        return limit() - pos;
    }
}
