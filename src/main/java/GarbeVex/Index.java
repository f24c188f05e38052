package GarbeVex;

import java.util.Vector;

/**
 * The index of a StateStore: its positions as integers in one block, which may be followed by
 * other bytes; an empty input holds no index.
 */
class Index {
    public Vector<Long> entries = new Vector<>();

    public void read(Input in) {
        if (!in.hasMore())
            return;
        in.startBlock();
        while (in.hasMore())
            entries.add(in.readInteger());
        in.endBlock();
    }

    public void write(Output out) {
        out.startBlock();
        for (long e : entries)
            out.writeInteger(e);
        out.endBlock();
    }
}
