package GarbeVex;

/** The writer under the block names that StateStore uses; a block is a sequence record. */
class Output extends OutputBuffer {
    public Output() {
    }

    /** Writes into the given array from its start, while the writes fit in it. */
    public Output(byte[] data) {
        buf = data;
    }

    public void startBlock() {
        begin(0x30);
    }

    public void endBlock() {
        end();
    }
}
