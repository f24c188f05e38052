package GarbeVex;

/** The record of tag 0x70 that opens a DataMessage. */
class PreambleRecord extends AsnElement {
}
