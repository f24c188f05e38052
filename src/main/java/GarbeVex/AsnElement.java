package GarbeVex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.Vector;

/**
 * A record of typed children, or one typed child. A record encodes as its identifier number in
 * its tag class, then its children in order, each as the octet of its type, a length and its
 * value; a missing child encodes as an empty child of type 0x40.
 */
class AsnElement {
    private int tag;
    protected byte[] value = CipherDefaults.emptyBytes;
    private AsnElement identifier;
    private int tagClass;
    private Vector<AsnElement> children = new Vector<>();

    public AsnElement() {
    }

    public AsnElement(int tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public static AsnElement createInteger(long v) {
        return new AsnElement(0x02, BigInteger.valueOf(v).toByteArray());
    }

    public static AsnElement createString(String s) {
        return new AsnElement(0x0C, s.getBytes(StandardCharsets.UTF_8));
    }

    /** A string of US-ASCII characters. */
    public static AsnElement createPlainString(String s) {
        return new AsnElement(0x16, s.getBytes(StandardCharsets.US_ASCII));
    }

    public int getTag() {
        return tag;
    }

    public long getLong() {
        return new BigInteger(value).longValue();
    }

    /** The value as text; strip trims the surrounding blanks. */
    public String getText(boolean strip) {
        String s = new String(value, tag == 0x16 ? StandardCharsets.US_ASCII : StandardCharsets.UTF_8);
        return strip ? s.trim() : s;
    }

    public String getHex() {
        return HexFormat.of().withUpperCase().formatHex(value);
    }

    protected String textOf(AsnElement field, String fallback) {
        return field == null ? fallback : field.getText(false);
    }

    public void setIdentifier(AsnElement identifier) {
        this.identifier = identifier;
    }

    public void setTagClass(int tagClass) {
        this.tagClass = tagClass;
    }

    public AsnElement getChild(int i) {
        return i < children.size() ? children.get(i) : null;
    }

    public void setChild(AsnElement child, int i) {
        if (i >= children.size())
            children.setSize(i + 1);
        children.set(i, child);
    }

    public int getCount() {
        return children.size();
    }

    public byte[] encode() {
        OutputBuffer content = new OutputBuffer();
        for (AsnElement child : children) {
            if (child == null)
                content.writeElement(0x40, CipherDefaults.emptyBytes);
            else
                content.writeElement(child.tag, child.value);
        }
        return new DataRecord(tagClass, identifier.getLong(), content.toByteArray()).encode();
    }

    public void assign(AsnElement other) {
        identifier = other.identifier;
        tagClass = other.tagClass;
        children = new Vector<>(other.children);
    }

    /** Takes the identifier, class and children of a record that was read. */
    public void assign(DataRecord record) {
        identifier = record.getTag();
        tagClass = record.getTagClass();
        children.clear();
        InputBuffer in = new InputBuffer(record.getContent());
        while (in.hasMore())
            children.add(new AsnElement(in.readOctet(), in.readValue()));
    }
}
