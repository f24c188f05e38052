package GarbeVex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Stack;

/**
 * Reads the tag-length-value records that OutputBuffer writes. begin(tag) enters a record and
 * end() leaves it; a record that is not there or does not fit gives "Malformed data." (601).
 */
public class InputBuffer {
    protected byte[] data;
    protected int length;
    protected int pos;
    private final Stack<Integer> limits = new Stack<>();

    public InputBuffer() {
        this(CipherDefaults.emptyBytes);
    }

    public InputBuffer(byte[] data) {
        this.data = data;
        this.length = data.length;
    }

    /** The end of the record being read, or of the data at the top level. */
    protected int limit() {
        return limits.isEmpty() ? length : limits.peek();
    }

    public boolean hasMore() {
        return pos < limit();
    }

    public int readOctet() {
        if (!hasMore())
            throw new DriverException(601, "Malformed data.");
        return data[pos++] & 0xFF;
    }

    private int readLength() {
        int n = readOctet();
        if (n >= 0x80)
            for (int size = n & 0x7F, i = n = 0; i < size; i++)
                n = n << 8 | readOctet();
        if (n < 0 || n > limit() - pos)
            throw new DriverException(601, "Malformed data.");
        return n;
    }

    /** A definite length and the content that follows it. */
    public byte[] readValue() {
        int n = readLength();
        pos += n;
        return Arrays.copyOfRange(data, pos - n, pos);
    }

    private void expect(int tag) {
        if (readOctet() != tag)
            throw new DriverException(601, "Malformed data.");
    }

    public void begin(int tag) {
        expect(tag);
        int n = readLength();
        limits.push(pos + n);
    }

    public void end() {
        pos = limits.pop();
    }

    public byte[] readBytes() {
        expect(0x04);
        return readValue();
    }

    /** The raw bytes up to the end of the current record. */
    public byte[] readTailBytes() {
        int start = pos;
        pos = limit();
        return Arrays.copyOfRange(data, start, pos);
    }

    public String readString() {
        expect(0x0C);
        return new String(readValue(), StandardCharsets.UTF_8);
    }

    public long readInteger() {
        expect(0x02);
        return new BigInteger(readValue()).longValue();
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, length);
    }
}
