package GarbeVex;

/** The reader under the names that TaggedRecord uses, with a look at the next tag. */
class TagReader extends RecordReader {
    public TagReader(byte[] data) {
        super(data);
    }

    public void enterSequence() {
        begin(0x30);
    }

    public void exitSequence() {
        end();
    }

    public boolean hasNext() {
        return hasMore();
    }

    public int peekTag() {
        return data[pos] & 0xFF;
    }
}
