/*
 * Serializes each BER record type, reads it back and compares the values. The types covered are
 * DataMessage with its text, fields and value type, plus FieldSet, MessageBody with and without a
 * trailer, TaggedRecord, StateStore and SequentialCodec. Further tests cover HeaderRecord values
 * and malformed input. The helper part wraps byte arrays as one MessagePart, and record builds an
 * element with an integer identifier and ordered children.
 */
package GarbeVex;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import static org.junit.Assert.*;

/** The BER records: each writes bytes that it, or its reader, reads back to the same values. */
public class RecordRoundTripTest {
    /**
     * Each array becomes one Part, and addPart groups them all into the single MessagePart
     * returned, so one record can arrive split across several arrays.
     */
    private static MessagePart part(byte[]... pieces) {
        Vector<Part> items = new Vector<>();
        for (byte[] piece : pieces) {
            Part p = new Part();
            p.data = piece;
            items.add(p);
        }
        MessageBody body = new MessageBody();
        body.addPart(items);
        return body.parts.get(0);
    }

    /**
     * Children are set at positions 0, 1, … in argument order.
     */
    private static AsnElement record(long tag, AsnElement... children) {
        AsnElement r = new AsnElement();
        r.setIdentifier(AsnElement.createInteger(tag));
        r.setTagClass(192);
        for (int i = 0; i < children.length; i++)
            r.setChild(children[i], i);
        return r;
    }

    @Test
    public void dataMessageReadsBackItsSerializedTextFieldsAndValueType() {
        DataMessage sent = new DataMessage();
        sent.setText(" hello ");
        // getText returns the text as set, with its spaces.
        assertEquals(" hello ", sent.getText());
        FieldList fields = new FieldList();
        fields.setChild(AsnElement.createString("id"), 0);
        fields.setChild(new AsnElement(0x43, new byte[] {0, 0, 0, 7}), 1);
        // One part holds a field list (a string name and a four-byte value) followed by a record
        // with an eight-byte child.
        sent.addItem(part(fields.encode(), record(0x77, new AsnElement(0x44, new byte[8])).encode()));
        sent.parseSections();

        byte[] bytes = sent.getSerialized();
        DataMessage received = new DataMessage();
        // The serialized bytes are split after byte 5 into two pieces, so parsing must join a
        // part's pieces before reading them.
        received.addItem(part(Arrays.copyOf(bytes, 5), Arrays.copyOfRange(bytes, 5, bytes.length)));
        received.parseSections();
        // The display text comes back trimmed: " hello " reads as "hello".
        assertEquals("hello", received.getDisplayText());
        // The four bytes 0, 0, 0, 7 are rendered as "7".
        assertArrayEquals(new String[] {"id", "7"}, received.getFieldValues());
        assertEquals(5, received.getValueType());
        MessageChannel closed = new MessageChannel();
        // With a disabled channel as context, getDisplayText returns the untrimmed text.
        closed.enabled = false;
        received.setContext(closed);
        assertEquals(" hello ", received.getDisplayText());
    }

    @Test
    public void fieldValuesRenderEachKindAndAnUnreadableValueShowsItsError() {
        FieldList fields = new FieldList();
        // Names and values alternate. The values are an empty one shown as "(null)", a boolean, a
        // decimal string, an eight-byte value of 1 shown as 1970-01-02 (one day after the epoch),
        // and one that is not text.
        AsnElement[] pairs = {
            AsnElement.createString("n"), new AsnElement(0x40, CipherDefaults.emptyBytes),
            AsnElement.createPlainString("b"), new AsnElement(0x41, new byte[] {1}),
            AsnElement.createString("d"), new AsnElement(0x54, "1.50".getBytes(StandardCharsets.US_ASCII)),
            AsnElement.createString("t"), new AsnElement(0x55, new byte[] {0, 0, 0, 0, 0, 0, 0, 1}),
            AsnElement.createString("x"), new AsnElement(0xA1, new byte[] {(byte) 0xAB})};
        for (int i = 0; i < pairs.length; i++)
            fields.setChild(pairs[i], i);
        DataMessage m = new DataMessage();
        m.addItem(part(fields.encode()));
        m.parseSections();
        // An unreadable value does not throw; its slot holds the error text instead, here for type
        // 161 (0xA1).
        assertArrayEquals(new String[] {"n", "(null)", "b", "true", "d", "1.50", "t", "1970-01-02", "x",
            "The value of type 161 is not text."}, m.getFieldValues());
    }

    @Test
    public void headerValueIsEmptyForNullHexForBinaryAndTextOtherwise() {
        HeaderRecord h = new HeaderRecord();
        // Binary content is shown as uppercase hex when the flag is true: bytes AB, 01 give
        // "AB01".
        h.setChild(new AsnElement(0xB1, new byte[] {(byte) 0xAB, 1}), 0);
        assertEquals("AB01", h.getValue(true));
        // After setValue("") the value reads back as empty.
        h.setValue("");
        assertEquals("", h.getValue(true));
        // The element shown as "(null)" in field lists gives an empty header value.
        h.setChild(new AsnElement(0x40, CipherDefaults.emptyBytes), 0);
        assertEquals("", h.getValue(true));
    }

    @Test
    public void unknownTagAndTruncatedRecordAreMalformed() {
        // One record has an identifier the parser does not know; the other is cut to its first 4
        // bytes, in the middle of its content.
        byte[] unknown = record(0x79, AsnElement.createString("?")).encode();
        byte[] truncated = Arrays.copyOf(record(0x73, AsnElement.createString("abc")).encode(), 4);
        for (byte[] bytes : new byte[][] {unknown, truncated}) {
            DataMessage m = new DataMessage();
            m.addItem(part(bytes));
            try {
                m.parseSections();
                fail();
            } catch (DriverException e) {
                // Both inputs must raise the same DriverException: code 601, message "Malformed
                // data."
                assertEquals(601, e.getErrorCode());
                assertEquals("Malformed data.", e.getMessage());
            }
        }
    }

    @Test
    public void fieldSetRoundTripsItsEntries() {
        FieldSet set = new FieldSet();
        set.addEntry("a", new byte[] {1});
        // beginEntry returns a stream for the entry's value; 300 exceeds 127, so this value's BER
        // length takes the long form.
        set.beginEntry("b").write(new byte[300], 0, 300);
        set.endEntry();
        set.endEntry();
        byte[] bytes = set.toBytes();
        FieldSet back = new FieldSet();
        back.readFrom(new InputBuffer(bytes));
        assertArrayEquals(new byte[] {1}, back.findEntry("a").values.get(0));
        assertEquals(300, back.findEntry("b").values.get(0).length);
        // Encoding the parsed set again gives the same bytes as the original.
        assertArrayEquals(bytes, back.toBytes());
    }

    @Test
    public void messageBodyRoundTripsWithAndWithoutTrailer() {
        // Runs once with a trailer and once with none; a null trailer must read back as null.
        for (byte[] trailer : new byte[][] {{7, 8}, null}) {
            MessageBody body = new MessageBody();
            body.parts.add(part(new byte[] {1, 2}, new byte[] {3}));
            body.header = new byte[] {9};
            body.trailer = trailer;
            OutputBuffer out = new OutputBuffer();
            body.write(out);
            MessageBody back = new MessageBody();
            back.read(new InputBuffer(out.toByteArray()));
            // The part's two pieces come back joined by getBytes.
            assertArrayEquals(new byte[] {1, 2, 3}, back.parts.get(0).getBytes());
            assertArrayEquals(new byte[] {9}, back.header);
            assertArrayEquals(trailer, back.trailer);
        }
    }

    @Test
    public void taggedRecordReadsHeaderItemsAndTrailer() {
        OutputBuffer out = new OutputBuffer();
        // Builds an outer constructed element holding, in order: an empty MessageBody under tag
        // 160, an item list under 161 with one key/value sequence, and a FieldSet under 162. Each
        // begin is matched by an end.
        out.begin(0x30);
        MessageBody header = new MessageBody();
        header.writeWithTag(out, 160);
        out.begin(161);
        out.begin(0x30);
        out.writeString("key");
        out.writeString("value");
        out.end();
        out.end();
        FieldSet trailer = new FieldSet(162);
        trailer.addEntry("t", new byte[] {5});
        trailer.writeTo(out);
        out.end();

        TaggedRecord r = new TaggedRecord();
        r.readFields(new TagReader(out.toByteArray()));
        // The header was written with no parts, so it reads back empty.
        assertTrue(r.headerPart.parts.isEmpty());
        assertEquals("key", r.itemList.get(0).first);
        assertEquals("value", r.itemList.get(0).second);
        assertArrayEquals(new byte[] {5}, r.trailerPart.findEntry("t").values.get(0));
    }

    @Test
    public void stateStoreRoundTripsItsSectionsAndTheIndexInsidePrimary() {
        StateStore store = new StateStore();
        // Each section gets distinct content: 8 bytes in primary, one byte in tertiary, one entry
        // in secondary; all three are compared after the round trip.
        store.primary.data = new byte[8];
        store.tertiary.data = new byte[] {9};
        store.secondary.entries.add(3L);
        Output out = new Output();
        store.writeTo(out);

        StateStore back = new StateStore();
        back.readFrom(new Input(out.toByteArray()));
        assertArrayEquals(store.primary.data, back.primary.data);
        assertArrayEquals(new byte[] {9}, back.tertiary.data);
        assertEquals(Arrays.asList(3L), back.secondary.entries);
    }

    @Test
    public void sequentialCodecRoundTripsTheSessionAndStopsAtAnInvalidPart() {
        ParameterSet session = new ParameterSet();
        session.addEntry("user", new byte[] {4});
        ByteSink sink = new ByteSink();
        new SequentialCodec(session).encode(sink);
        byte[] bytes = sink.toByteArray();

        SequentialCodec back = new SequentialCodec();
        // parse returns the offset it reached; a full valid read ends at the array's length.
        assertEquals(bytes.length, back.parse(bytes, 0));
        assertTrue(back.valid);
        // The session written by the encoder is reached through trailerCodec after parsing.
        assertArrayEquals(new byte[] {4}, back.trailerCodec.session.findEntry("user").values.get(0));
        // With byte 2 zeroed, parse stops at offset 2 and marks the codec invalid.
        bytes[2] = 0;
        assertEquals(2, back.parse(bytes, 0));
        assertFalse(back.valid);
    }
}
