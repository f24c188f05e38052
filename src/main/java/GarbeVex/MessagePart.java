/*
 * Holds a message part as a list of byte pieces, joins the pieces into one array, and reads or
 * writes a whole list of parts as a sequence of sequences of octet strings through InputBuffer and
 * OutputBuffer.
 */
package GarbeVex;

import java.util.Vector;

/** A message part: a body of pieces. A list of parts is a sequence of sequences of octet strings. */
class MessagePart {
    public PartBody body = new PartBody();

    /** The pieces joined. */
    public byte[] getBytes() {
        OutputBuffer out = new OutputBuffer();
        for (Part p : body.items)
            out.writeTailBytes(p.data);
        return out.toByteArray();
    }

    /**
     * Appends to parts without clearing it first; a missing sequence tag or octet-string tag fails
     * with InputBuffer's 601 error.
     */
    public static void readAll(InputBuffer input, Vector<MessagePart> parts) {
        input.begin(0x30);
        while (input.hasMore()) {
            MessagePart mp = new MessagePart();
            input.begin(0x30);
            while (input.hasMore()) {
                Part p = new Part();
                p.data = input.readBytes();
                mp.body.items.add(p);
            }
            input.end();
            parts.add(mp);
        }
        input.end();
    }

    public static void writeAll(Vector<MessagePart> parts, OutputBuffer output) {
        output.begin(0x30);
        for (MessagePart mp : parts) {
            output.begin(0x30);
            for (Part p : mp.body.items)
                output.writeBytes(p.data);
            output.end();
        }
        output.end();
    }
}
