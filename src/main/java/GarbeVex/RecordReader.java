package GarbeVex;

/** The reader under the record names that StringPair uses; a record is a sequence. */
class RecordReader extends InputBuffer {
    public RecordReader(byte[] data) {
        super(data);
    }

    public void beginRecord() {
        begin(0x30);
    }

    public void endRecord() {
        end();
    }
}
