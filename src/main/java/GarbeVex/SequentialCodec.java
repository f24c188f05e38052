package GarbeVex;

/**
 * Codes a header, body and trailer in that order inside a 0x30 wrapper.
 */
class SequentialCodec extends BaseCodec {
    HeaderCodec headerCodec = new HeaderCodec();
    BodyCodec bodyCodec = new BodyCodec();
    TrailerCodec trailerCodec;

    /// <summary>
    /// Constructor. Creates a trailer codec.
    /// </summary>
    public SequentialCodec() {
        super();
        tag = 0x30;
        trailerCodec = new TrailerCodec();
    }

    /// <summary>
    /// Creates a trailer with session properties.
    /// </summary>
    public SequentialCodec(ParameterSet session) {
        super();
        tag = 0x30;
        trailerCodec = new TrailerCodec(session);
    }

    /// <summary>
    /// Codes the list of messages that must be send in a sequential order.
    /// </summary>
    @Override
    public void encode(ByteSink sink)
            throws DriverException {
        // Parts are built in a scratch sink so the wrapper can enclose them before anything is
        // appended to the target.
        ByteSink buffer = new ByteSink();
        headerCodec.encode(buffer);
        bodyCodec.encode(buffer);
        trailerCodec.encode(buffer);
        buffer.wrap(tag);
        sink.append(buffer.toByteArray());
    }

    /// <summary>
    /// Decodes the header, body and trailer messages.
    /// </summary>
    @Override
    protected int decode(byte[] bytes, int index) {

        // Header message.
        index = headerCodec.parse(bytes, index);
        // Decoding stops at the first invalid part and returns its index; later parts are left
        // unparsed.
        if (!headerCodec.valid) return index; // not valid.

        // Body message fields.
        index = bodyCodec.parse(bytes, index);
        if (!bodyCodec.valid) return index; // not valid.

        // Trailer message.
        index = trailerCodec.parse(bytes, index);
        if (!trailerCodec.valid) return index; // not valid

        return finishDecode(bytes, index);
    }
}
