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
     * non-empty, and is not written to out itself.
     */
    public void writeTo(Output out) {
        out.startBlock();
        primary.write(out);

        if (primary.data != null && primary.data.length > 0) {
            Output pOut = new Output(primary.data);
            secondary.write(pOut);
        }

        tertiary.write(out);
        out.endBlock();
    }

    /**
     * The read order differs from writeTo: secondary is read first from a fresh Input, and its
     * bytes then become primary.data before primary is read.
     */
    public void readFrom(Input in) {
        Input pIn = new Input();
        secondary.read(pIn);
        in.startBlock();

        primary.data = pIn.toByteArray();
        primary.read(in);

        tertiary.read(in);
        in.endBlock();
    }
}
