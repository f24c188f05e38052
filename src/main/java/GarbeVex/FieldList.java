package GarbeVex;

/** The record of tag 0x74 that holds a DataMessage's fields as name, value pairs. */
class FieldList extends AsnElement {
    public FieldList() {
        setIdentifier(createInteger(0x74));
        setTagClass(192);
    }

    /** The child as a record of its own: its type and value. */
    public DataRecord getElement(int i) {
        AsnElement child = getChild(i);
        OutputBuffer out = new OutputBuffer();
        out.writeElement(child.getTag(), child.value);
        return new DataRecord(0, i, out.toByteArray());
    }
}
