package GarbeVex;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Stack;

/**
 * A growable byte sink that also writes tag-length-value records: begin(tag) opens a record and
 * end() closes it with its definite length once its content is known.
 */
public class OutputBuffer extends ByteArrayOutputStream {
    private final Stack<int[]> open = new Stack<>();

    public void begin(int tag) {
        open.push(new int[] {tag, count});
    }

    public void end() {
        int[] record = open.pop();
        byte[] content = Arrays.copyOfRange(buf, record[1], count);
        count = record[1];
        writeElement(record[0], content);
    }

    /** One record whose identifier is the single octet tag. */
    public void writeElement(int tag, byte[] content) {
        write(tag);
        writeValue(content);
    }

    /** A constructed identifier of the class; numbers from 31 up take the high-tag-number form. */
    public void writeIdentifier(int tagClass, long number) {
        if (number < 0x1F) {
            write(tagClass | 0x20 | (int) number);
            return;
        }
        write(tagClass | 0x3F);
        for (int shift = (63 - Long.numberOfLeadingZeros(number)) / 7 * 7; shift > 0; shift -= 7)
            write((int) (number >> shift) & 0x7F | 0x80);
        write((int) number & 0x7F);
    }

    /** The definite length, then the content. */
    public void writeValue(byte[] content) {
        int n = content.length;
        if (n >= 0x80) {
            int size = (39 - Integer.numberOfLeadingZeros(n)) / 8;
            write(0x80 | size);
            for (int i = size - 1; i > 0; i--)
                write(n >> (8 * i));
        }
        write(n);
        write(content, 0, n);
    }

    /** An octet string; null writes as empty. */
    @Override
    public void writeBytes(byte[] data) {
        writeElement(0x04, data == null ? CipherDefaults.emptyBytes : data);
    }

    /** Raw bytes that run to the end of the enclosing record. */
    public void writeTailBytes(byte[] data) {
        write(data, 0, data.length);
    }

    public void writeString(String s) {
        writeElement(0x0C, s.getBytes(StandardCharsets.UTF_8));
    }

    public void writeInteger(long v) {
        writeElement(0x02, BigInteger.valueOf(v).toByteArray());
    }
}
