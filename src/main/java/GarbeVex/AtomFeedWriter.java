package GarbeVex;

import java.util.Vector;

/**
 * Writes an Atom formatted feed with entries to a stream.
 */
public class AtomFeedWriter extends XmlWriterBase {
    /**
     * The UTF-8 byte order mark.
     */
    private static final byte[] utf8Bom = {(byte) 0xef, (byte) 0xbb, (byte) 0xbf};
    private static String xmlnsName = "xmlns";

    private Vector extensions = new Vector();
    private FeedFactory generator = new FeedFactory();
    private XmlStreamWriter writer = null;
    private WriterState context = new WriterState();
    private byte[] buffer = AtomFeedWriter.emptyBytes;

    protected XmlContext feedContext = null;
    protected XmlContext entryContext = null;

    private String baseUri = "";
    private String lang = "";
    private String title = "";
    private String author = "";

    private int maxEntries = -1;
    private FeedListener listener = null;


    /**
     * Constructor.
     *
     * @param target     Where to write the changes.
     * @param encoding  Encoding to write to the stream in.
     */
    public AtomFeedWriter(Object target, Object encoding) {
        // A target that also implements FeedListener receives every write event.
        super(target, encoding);
        if (target instanceof FeedListener) {
            listener = (FeedListener) target;
        }

        setOffset(0L);

        feedContext = new XmlContext(this, encoding);
        entryContext = new XmlContext(this, encoding);

        // Errors from reset are ignored here, so construction succeeds even if reset fails.
        charsetProperty.setText("UTF-8");
        try {
            reset();
        } catch (DriverException ex) {
        }
    }

    /**
     * Closes the stream. Optionally, also closes all nested objects.
     *
     * @param deep How much clean-up should be done in the target. False = All child types are closed too.
     */
    @Override
    public void close(boolean deep) {
        // The second check tests feedContext, not entryContext.
        if (feedContext != null) feedContext.close();
        if (feedContext != null) entryContext.close();
        super.close(deep);
    }

    /**
     * Resets the feed writer to its initial state.
     */
    @Override
    public void reset() throws DriverException {
        generator = new FeedFactory();
        writer = new XmlStreamWriter(generator.getOutput());
        context = new WriterState();
        buffer = emptyBytes;
        extensions.clear();

        feedContext.clear();
        feedContext.setEnabled(true);

        // Initializes the nested entry context.
        entryContext.clear();
        entryContext.setEnabled(true);

        // Default required literal for the Atom namespace.
        feedContext.setNamespace("http://www.w3.org/2005/Atom");
        entryContext.setNamespace("http://www.w3.org/2005/Atom");
    }

    /**
     * Sets author of the feed and the entries.
     *
     * @param value The text for the new element value.
     */
    @Override
    public void setAuthor(String value) {
        author = value;
    }

    /**
     * Gets author of the feed and the entries.
     */
    @Override
    public String getAuthor() {
        return author;
    }

    /**
     * Sets title of the feed.
     *
     * @param value The text for the new element value.
     */
    @Override
    public void setTitle(String value) {
        title = TextUtil.normalizeSpace(value);
    }

    /**
     * Gets title of the feed.
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Sets language attribute of the feed.
     */
    public void setLang(String value) {
        feedContext.setAttribute("xml:lang", lang = value);
    }

    /**
     * Sets BaseUri of the feed.
     */
    public void setBaseUri(String value) {
        feedContext.setAttribute("xml:base", baseUri = value);
    }

    /**
     * Read the value of a single node.
     *
     * @param cursor The element to read or set.
     */
    @Override
    protected String readElement(ElementCursor cursor)
            throws DriverException {
        if (cursor.matches("MaxEntries")) {
            if (cursor.isRead()) return "" + maxEntries;
            maxEntries = cursor.getInt();
            return "";
        }
        return super.readElement(cursor);
    }

    /**
     * Visit element in target.
     */
    @Override
    public void onVisitElement(int id, String prefix) {
        if (listener != null) listener.elementVisited(id, prefix);
    }

    /**
     * Write element to target.
     */
    @Override
    public void onWriteElement(String prefix, int id, String ns, String name) {
        if (listener != null) listener.elementWritten(prefix, id, ns);
    }

    /**
     * Write attribute to target.
     */
    @Override
    public void onWriteAttribute(int id, String name) {
        super.onWriteAttribute(id, name);
        if (listener != null) listener.attributeWritten(id, name);
    }

    /**
     * Write end-element to target.
     */
    @Override
    public void onWriteEndElement(int id) {
        if (listener != null) listener.endElementWritten(id);
    }

    /**
     * Write prefix to target.
     */
    @Override
    public void onWritePrefix(int id, long offset, byte[] declaration) {
        if (listener != null) listener.prefixWritten(id, offset, streams[id].indexOf(offset), declaration);
    }

    /**
     * Write CharEntity to target.
     */
    @Override
    public void onWriteCharEntity(int id) {
        if (listener != null) listener.charEntityWritten(id);
    }

    /**
     * Write text to target.
     */
    @Override
    public void onWriteText(int id, String text) {
        if (listener != null) listener.textWritten(id, text);
    }

    /**
     * Write a processing-instruction to target.
     */
    @Override
    public void onWriteProcessingInstruction(String target, String pi) {
        if (listener != null) listener.processingInstructionWritten(target, pi);
    }

    /**
     * Write beginning of CDATA section to target.
     */
    @Override
    public void onWriteCData(String target, boolean[] value) {
        if (listener != null) listener.cdataWritten(target, value);
    }

    /**
     * Write entity reference to target.
     */
    @Override
    public void onWriteEntityReference(String p1, String target, String p3, String value, String p5, boolean p6) {
        if (listener != null) listener.entityReferenceWritten(p1, target, p3, value, p5, p6);
    }

    /**
     * Write attribute to target.
     */
    @Override
    public void onWriteAttributeNs(String prefix, int id, String ns) {
        if (listener != null) listener.attributeNsWritten(prefix, id, ns);
    }

    /**
     * Write comment to target.
     */
    @Override
    public void onWriteComment(int id, String prefix, String ns) {
        if (listener != null) listener.commentWritten(id, prefix, ns);
    }
}
