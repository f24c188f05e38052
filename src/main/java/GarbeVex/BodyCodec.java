package GarbeVex;

/** The body part of a SequentialCodec: an empty record of tag 0xA1. */
class BodyCodec extends BaseCodec {
    public BodyCodec() {
        tag = 0xA1;
    }
}
