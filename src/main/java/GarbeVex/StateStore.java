package GarbeVex;

class StateStore {
    /**
     * Primary section.
     */
    public Section primary = new Section();
    /**
     * Secondary index.
     */
    public Index secondary = new Index();

    /**
     * Tertiary section.
     */
    public Section tertiary = new Section();

    /**
     * The secondary index is written into primary's data buffer, only when that buffer is
     * non-empty, and so reaches out inside primary.
     */
    public void writeTo(Output out) {
        out.startBlock();

        if (primary.data != null && primary.data.length > 0) {
            secondary.write(new Output(primary.data));
        }

        primary.write(out);
        tertiary.write(out);
        out.endBlock();
    }

    /**
     * Primary is read first, then the secondary index from primary's bytes.
     */
    public void readFrom(Input in) {
        in.startBlock();
        primary.read(in);

        secondary.read(new Input(primary.data));

        tertiary.read(in);
        in.endBlock();
    }
}
