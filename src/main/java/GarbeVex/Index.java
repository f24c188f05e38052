package GarbeVex;

import java.util.Vector;

/** The index of a StateStore: its positions as integers, as many as the input holds. */
class Index {
    public Vector<Long> entries = new Vector<>();

    public void read(Input in) {
        while (in.hasMore())
            entries.add(in.readInteger());
    }

    public void write(Output out) {
        for (long e : entries)
            out.writeInteger(e);
    }
}
