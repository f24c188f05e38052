package GarbeVex;

import java.util.Vector;

/**
 * A tagged list of named entries. Entries may share a name; findEntry returns the first match.
 */
class FieldSet {
    public int tagCode = 0x31;
    private Vector<FieldEntry> entries = new Vector<>();
    private OutputBuffer builder = null;
    private FieldEntry current = null;

    /// <summary>
    /// Constructor. The default attribute tag is 0x31.
    /// </summary>
    public FieldSet() {
        this(0x31);
    }

    /// <summary>
    /// Constructor. Allows to define a different tag.
    /// </summary>
    public FieldSet(int tag) {
        tagCode = tag;
    }

    /// <summary>
    /// Reads the field set from the input buffer, replacing the current entries.
    /// </summary>
    public void readFrom(InputBuffer input) {
        entries.clear();
        input.begin(tagCode);

        while (input.hasMore()) {
            FieldEntry entry = new FieldEntry();
            entry.readFrom(input);
            entries.add(entry);
        }
        input.end();
    }

    /// <summary>
    /// Writes the property list to the output buffer.
    /// </summary>
    public void writeTo(OutputBuffer output) {
        output.begin(tagCode);
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).writeTo(output);
        }
        output.end();
    }

    /// <summary>
    /// Retrieves the FieldEntry with specific name.
    /// </summary>
    public FieldEntry findEntry(String name) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            FieldEntry entry = entries.get(i);
            // A null entry name throws here.
            if (entry.name.equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /// <summary>
    /// Checks if the FieldEntry with specific name exists.
    /// </summary>
    public boolean hasEntry(String name) {
        return (findEntry(name) != null);
    }

    /// <summary>
    /// Adds a new FieldEntry with provided values.
    /// </summary>
    public void addEntry(String name, byte[] data) {
        FieldEntry entry = new FieldEntry();
        entry.name = name;
        entry.values.add(data);
        entries.add(entry);
    }

    /// <summary>
    /// Copies elements from other construction.
    /// </summary>
    public void copyFrom(FieldSet fields) {
        tagCode = fields.tagCode;
        entries.clear();
        entries.addAll(fields.entries);
    }

    /// <summary>
    /// Prepares the field set to be filled.
    /// </summary>
    public OutputBuffer beginEntry(String name) {
        current = new FieldEntry();
        current.name = name;
        builder = new OutputBuffer();
        return builder;
    }

    /// <summary>
    /// Finalizes entry writing.
    /// </summary>
    public void endEntry() {
        // Without a preceding beginEntry this does nothing. After it runs, a second call adds
        // nothing.
        if (builder != null && current != null) {
            current.values.add(builder.toByteArray());
            entries.add(current);
            builder = null;
            current = null;
        }
    }

    /// <summary>
    /// Gets the byte array representation for this object.
    /// </summary>
    public byte[] toBytes() {
        OutputBuffer buf = new OutputBuffer();
        writeTo(buf);
        return buf.toByteArray();
    }
}
