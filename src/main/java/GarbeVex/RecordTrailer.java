package GarbeVex;

/** The trailer of a TaggedRecord: a field set under the trailer's tag. */
class RecordTrailer extends FieldSet {
    public void readWithTag(InputBuffer input, int tag) {
        tagCode = tag;
        readFrom(input);
    }
}
