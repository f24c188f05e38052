package GarbeVex;

/**
 * Codes one record of its tag. parse checks the tag, enters the record and decodes its content;
 * a part is valid when its decoding ends where its record ends.
 */
abstract class BaseCodec {
    protected int tag;
    public boolean valid = false;
    private int end;

    public void encode(ByteSink sink) throws DriverException {
        sink.writeElement(tag, content());
    }

    protected byte[] content() {
        return CipherDefaults.emptyBytes;
    }

    /** Returns the index after the record, or where decoding stopped when it is not valid. */
    public int parse(byte[] bytes, int index) {
        valid = false;
        if (index >= bytes.length || (bytes[index] & 0xFF) != tag)
            return index;
        InputBuffer in = new InputBuffer(bytes);
        in.pos = index;
        in.begin(tag);
        end = in.limit();
        return decode(bytes, in.pos);
    }

    protected int decode(byte[] bytes, int index) {
        return finishDecode(bytes, end);
    }

    protected int finishDecode(byte[] bytes, int index) {
        valid = index == end;
        return index;
    }
}
