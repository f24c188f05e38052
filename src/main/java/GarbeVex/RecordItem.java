package GarbeVex;

import java.util.Vector;

/** An item of a TaggedRecord: a pair of strings. */
class RecordItem extends StringPair {
    /** Reads the items inside the record of the tag. */
    public static void readAll(TagReader input, int tag, Vector<RecordItem> list) {
        input.begin(tag);
        while (input.hasMore()) {
            RecordItem item = new RecordItem();
            item.read(input);
            list.add(item);
        }
        input.end();
    }
}
