package GarbeVex;

/** A section of a StateStore: its data as an octet string. */
class Section {
    public byte[] data = CipherDefaults.emptyBytes;

    public void read(Input in) {
        data = in.readBytes();
    }

    public void write(Output out) {
        out.writeBytes(data);
    }
}
