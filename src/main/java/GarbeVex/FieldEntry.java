package GarbeVex;

import java.util.Vector;

/** A named entry of a FieldSet: a sequence of its name and the set of its values. */
class FieldEntry {
    public String name;
    public Vector<byte[]> values = new Vector<>();

    public void readFrom(InputBuffer input) {
        input.begin(0x30);
        name = input.readString();
        input.begin(0x31);
        while (input.hasMore())
            values.add(input.readBytes());
        input.end();
        input.end();
    }

    public void writeTo(OutputBuffer output) {
        output.begin(0x30);
        output.writeString(name);
        output.begin(0x31);
        for (byte[] v : values)
            output.writeBytes(v);
        output.end();
        output.end();
    }
}
