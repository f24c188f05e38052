package GarbeVex;

/** One piece of a message part's bytes. */
class Part {
    public byte[] data = CipherDefaults.emptyBytes;
}
