package GarbeVex;

/** The trailer part of a SequentialCodec: the session's properties in a record of tag 0xA2. */
class TrailerCodec extends BaseCodec {
    ParameterSet session;

    public TrailerCodec() {
        this(new ParameterSet());
    }

    public TrailerCodec(ParameterSet session) {
        tag = 0xA2;
        this.session = session;
    }

    @Override
    protected byte[] content() {
        return session.toBytes();
    }

    @Override
    protected int decode(byte[] bytes, int index) {
        InputBuffer in = new InputBuffer(bytes);
        in.pos = index;
        session.readFrom(in);
        return finishDecode(bytes, in.pos);
    }
}
