package GarbeVex;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;

/**
 * One record as read: a tag number in a tag class, and content that starts with a typed value
 * (the octet of its type, a length, the value). The type codes that the getters read: 0x40 null,
 * 0x41 boolean, 0x50 byte, 0x60 short, 0x43 int, 0x44 long, 0x51 float, 0x61 double (numbers
 * big-endian), 0x54 decimal (its text), 0x55 date (epoch day), 0x72 time (nanosecond of the day),
 * 0x0C and 0x16 text.
 */
class DataRecord {
    private int tagClass;
    private long tag;
    private byte[] content = CipherDefaults.emptyBytes;

    public DataRecord() {
    }

    public DataRecord(int tagClass, long tag, byte[] content) {
        this.tagClass = tagClass;
        this.tag = tag;
        this.content = content;
    }

    public AsnElement getTag() {
        return AsnElement.createInteger(tag);
    }

    public int getTagClass() {
        return tagClass;
    }

    public byte[] getContent() {
        return content;
    }

    public int getTypeCode() {
        return content[0] & 0xFF;
    }

    /** Reads the identifier (high-tag-number form included), the length and the content. */
    public void read(InputBuffer in) {
        int first = in.readOctet();
        tagClass = first & 0xC0;
        tag = first & 0x1F;
        if (tag == 0x1F) {
            tag = 0;
            int b;
            do {
                b = in.readOctet();
                tag = tag << 7 | b & 0x7F;
            } while ((b & 0x80) != 0);
        }
        content = in.readValue();
    }

    public byte[] encode() {
        OutputBuffer out = new OutputBuffer();
        out.writeIdentifier(tagClass, tag);
        out.writeValue(content);
        return out.toByteArray();
    }

    public DataRecord copy() {
        return new DataRecord(tagClass, tag, content.clone());
    }

    private byte[] value() {
        InputBuffer in = new InputBuffer(content);
        in.readOctet();
        return in.readValue();
    }

    private ByteBuffer number() {
        return ByteBuffer.wrap(value());
    }

    public boolean isNull() {
        return getTypeCode() == 0x40;
    }

    public boolean isBoolean() {
        return getTypeCode() == 0x41;
    }

    public boolean isByte() {
        return getTypeCode() == 0x50;
    }

    public boolean isShort() {
        return getTypeCode() == 0x60;
    }

    public boolean isInt() {
        return getTypeCode() == 0x43;
    }

    public boolean isLong() {
        return getTypeCode() == 0x44;
    }

    public boolean isFloat() {
        return getTypeCode() == 0x51;
    }

    public boolean isDouble() {
        return getTypeCode() == 0x61;
    }

    public boolean isDecimal() {
        return getTypeCode() == 0x54;
    }

    public boolean isDate() {
        return getTypeCode() == 0x55;
    }

    public boolean isTime() {
        return getTypeCode() == 0x72;
    }

    public boolean getBoolean() {
        return value()[0] != 0;
    }

    public byte getByte() {
        return value()[0];
    }

    public short getShort() {
        return number().getShort();
    }

    public int getInt() {
        return number().getInt();
    }

    public long getLong() {
        return number().getLong();
    }

    public float getFloat() {
        return number().getFloat();
    }

    public double getDouble() {
        return number().getDouble();
    }

    public BigDecimal getDecimal() {
        return new BigDecimal(new String(value(), StandardCharsets.US_ASCII));
    }

    public LocalDate getDate() {
        return LocalDate.ofEpochDay(getLong());
    }

    public LocalTime getTime() {
        return LocalTime.ofNanoOfDay(getLong());
    }

    public String getString() {
        int code = getTypeCode();
        if (code != 0x0C && code != 0x16)
            throw new DriverException("The value of type " + code + " is not text.");
        return new AsnElement(code, value()).getText(false);
    }
}
