package GarbeVex;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the Atom feed writer: the feed is built in its first XmlContext (entries in the
 * second) and written to the target, an OutputStream, in the Charset setting on close.
 * Settings are read or set by name through config ("Name" or "Name=value").
 */
public abstract class XmlWriterBase {
    protected static final byte[] emptyBytes = new byte[0];

    protected final ElementCursor charsetProperty = new ElementCursor("Charset");
    protected XmlStreamWriter[] streams = new XmlStreamWriter[0];
    private final List<XmlContext> contexts = new ArrayList<>();
    private final Object target;
    private long offset;
    private int entries;

    protected XmlWriterBase(Object target, Object encoding) {
        this.target = target;
        charsetProperty.setText(encoding == null ? null : encoding.toString());
    }

    int register(XmlContext context) {
        contexts.add(context);
        streams = Arrays.copyOf(streams, contexts.size());
        return contexts.size() - 1;
    }

    public abstract void reset() throws DriverException;

    public abstract void setAuthor(String value);

    public abstract String getAuthor();

    public abstract void setTitle(String value);

    public abstract String getTitle();

    public void setOffset(long value) {
        offset = value;
    }

    /** Bytes written to the target so far. */
    public long getOffset() {
        return offset;
    }

    public String config(String setting) throws DriverException {
        return readElement(new ElementCursor(setting));
    }

    protected String readElement(ElementCursor cursor) throws DriverException {
        if (cursor.matches("Charset")) {
            if (cursor.isRead()) return charsetProperty.getText();
            charsetProperty.setText(cursor.getText());
            return "";
        }
        throw new DriverException("Unknown setting: " + cursor.getName());
    }

    /** Adds an entry (written with the feed's author) unless MaxEntries entries are there. */
    public void addEntry(String id, String title, String content) throws DriverException {
        XmlContext entry = contexts.get(1);
        startFeed();
        int max = Integer.parseInt(config("MaxEntries"));
        if (!entry.isEnabled() || (max >= 0 && entries >= max)) {
            return;
        }
        entry.clear();
        entry.open("entry");
        entry.element("id", id);
        entry.element("title", title);
        writeAuthor(entry);
        entry.element("content", content);
        entry.close();
        contexts.get(0).append(entry);
        entries++;
    }

    private void startFeed() {
        XmlContext feed = contexts.get(0);
        if (feed.isStarted()) {
            return;
        }
        entries = 0;
        feed.declaration(charsetProperty.getText());
        feed.open("feed");
        feed.element("title", getTitle());
        writeAuthor(feed);
    }

    private void writeAuthor(XmlContext part) {
        part.open("author");
        part.element("name", getAuthor());
        part.end();
    }

    /** Ends the feed and writes it to the target; deep also closes the target. */
    public void close(boolean deep) {
        XmlContext feed = contexts.get(0);
        startFeed();
        feed.close();
        byte[] bytes = feed.getText().getBytes(Charset.forName(charsetProperty.getText()));
        try {
            if (target instanceof OutputStream) {
                OutputStream out = (OutputStream) target;
                out.write(bytes);
                out.flush();
                if (deep) {
                    out.close();
                }
            }
        } catch (IOException e) {
            throw new DriverException(e);
        }
        offset += bytes.length;
    }

    protected void onVisitElement(int id, String prefix) {
    }

    protected void onWriteElement(String prefix, int id, String ns, String name) {
    }

    protected void onWriteAttribute(int id, String name) {
    }

    protected void onWriteEndElement(int id) {
    }

    protected void onWritePrefix(int id, long offset, byte[] declaration) {
    }

    protected void onWriteCharEntity(int id) {
    }

    protected void onWriteText(int id, String text) {
    }

    protected void onWriteProcessingInstruction(String target, String pi) {
    }

    protected void onWriteCData(String target, boolean[] value) {
    }

    protected void onWriteEntityReference(String p1, String target, String p3, String value, String p5, boolean p6) {
    }

    protected void onWriteAttributeNs(String prefix, int id, String ns) {
    }

    protected void onWriteComment(int id, String prefix, String ns) {
    }
}
