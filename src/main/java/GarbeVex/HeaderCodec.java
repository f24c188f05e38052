package GarbeVex;

/** The header part of a SequentialCodec: an empty record of tag 0xA0. */
class HeaderCodec extends BaseCodec {
    public HeaderCodec() {
        tag = 0xA0;
    }
}
