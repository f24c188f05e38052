package GarbeVex;

/** The reader under the block names that StateStore uses; a block is a sequence record. */
class Input extends InputBuffer {
    public Input() {
    }

    public Input(byte[] data) {
        super(data);
    }

    public void startBlock() {
        begin(0x30);
    }

    public void endBlock() {
        end();
    }
}
