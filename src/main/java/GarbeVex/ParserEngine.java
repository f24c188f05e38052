/*
 * Turns XML text into ParserListener calls with a new SAX parser for each document, with this
 * object as the content, DTD, lexical, declaration, error and entity handler. Text is queued in
 * pending and parsed by flush; character data waits in text until the next markup event, or is
 * delivered at once when not coalescing. Each parse resets the prefixes, entities, declared
 * attributes and document info that the getters and resolve methods report, so those reflect only
 * the last document.
 */
package GarbeVex;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLStreamConstants;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;
import org.xml.sax.ext.Locator2;

/**
 * Parses XML text with the JDK's SAX parser and raises the ParserListener events. Text given by
 * setText is parsed at once; text given by write is held until flush or close. External
 * entities and DTDs are never fetched.
 */
public class ParserEngine extends DefaultHandler2 {

    /**
     * Matches from the start of the text, allowing leading whitespace: for <?xml version="1.0"
     * encoding="UTF-8"?> group 1 is UTF-8; the lazy [^>]*? keeps the match inside the declaration.
     */
    private static final Pattern ENCODING =
        Pattern.compile("\\s*<\\?xml[^>]*?encoding\\s*=\\s*[\"']([^\"']+)[\"']");

    /** Raised while the owner applies its defaults: setText then only stores the text. */
    public boolean initializing;

    private final ParserListener listener;
    /**
     * Features and namespace awareness set on the factory apply to every parser that parse creates
     * afterward.
     */
    private final SAXParserFactory factory = SAXParserFactory.newInstance();
    /**
     * When false, recoverable parse errors are ignored.
     */
    private boolean strict;
    private boolean trimming;
    private boolean coalescing;
    /**
     * Text waiting to be parsed.
     */
    private final StringBuilder pending = new StringBuilder();
    /**
     * Character data read but not yet delivered to the listener.
     */
    private final StringBuilder text = new StringBuilder();
    private boolean inCdata;
    private XMLReader reader;
    private Locator locator;
    /**
     * Replaced rather than cleared, so a list returned earlier does not change under its holder.
     */
    private List<AttributeInfo> attributes = new ArrayList<>();
    private final List<AttributeInfo> columns = new ArrayList<>();
    private final Map<String, String> prefixes = new HashMap<>();
    /**
     * Declared entity name to its value, or to its system id for external and unparsed entities.
     */
    private final Map<String, String> entities = new HashMap<>();
    private String version;
    private String encoding;
    private String standalone;
    private String publicId;
    private String systemId;

    public ParserEngine(ParserListener listener, Object token) {
        this.listener = listener;
    }

    public void setStrict(boolean on) {
        strict = on;
    }

    public void setTrimming(boolean on) {
        trimming = on;
    }

    public void setCoalescing(boolean on) {
        coalescing = on;
    }

    public void setNamespaceAware(boolean on) {
        factory.setNamespaceAware(on);
    }

    /**
     * Replaces anything queued; parses at once unless initializing is set.
     */
    public void setText(String value) {
        pending.setLength(0);
        pending.append(value);
        if (!initializing) {
            flush();
        }
    }

    public void write(char[] buffer, int offset, int length) {
        // Only queues the text; nothing is parsed until flush or close.
        pending.append(buffer, offset, length);
    }

    /** Parses the text written so far as one document. */
    public void flush() {
        // With nothing queued no parse runs and the listener gets no events.
        if (pending.length() == 0) {
            return;
        }
        String doc = pending.toString();
        // Cleared before parsing, so a document that fails is not parsed again by a later flush.
        pending.setLength(0);
        parse(doc);
    }

    public void close() {
        flush();
        reader = null;
    }

    /** Attributes of the element last started. */
    public List<AttributeInfo> getAttributes() {
        return attributes;
    }

    /** Attributes declared in the document's DTD (label: the element they belong to). */
    public List<AttributeInfo> getColumns() {
        return columns;
    }

    public String getVersion() {
        return version;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getStandalone() {
        return standalone;
    }

    public String getPublicId() {
        // The locator's id is preferred; otherwise the public id recorded by startDTD is returned.
        return locator != null && locator.getPublicId() != null ? locator.getPublicId() : publicId;
    }

    public String getSystemId() {
        return locator != null && locator.getSystemId() != null ? locator.getSystemId() : systemId;
    }

    public String getLocation() {
        return locator == null ? null
            : "line " + locator.getLineNumber() + ", column " + locator.getColumnNumber();
    }

    public String resolveEntity(String name) {
        // The five predefined entities are answered first, then those declared in the last
        // document; any other name throws.
        switch (name) {
            case "lt": return "<";
            case "gt": return ">";
            case "amp": return "&";
            case "quot": return "\"";
            case "apos": return "'";
            default:
        }
        String value = entities.get(name);
        if (value == null) {
            throw new DriverException("Unknown entity: " + name);
        }
        return value;
    }

    public String expandPrefix(String prefix) {
        // The xml prefix is fixed; other prefixes come from mappings seen in the last parse, which
        // endPrefixMapping does not remove.
        if (XMLConstants.XML_NS_PREFIX.equals(prefix)) {
            return XMLConstants.XML_NS_URI;
        }
        String uri = prefixes.get(prefix);
        if (uri == null) {
            throw new DriverException("Unknown prefix: " + prefix);
        }
        return uri;
    }

    public boolean hasFeature(String id) {
        try {
            return factory.getFeature(id);
        } catch (SAXException | ParserConfigurationException e) {
            throw new DriverException(e);
        }
    }

    /** Turns on the SAX feature with the given id. */
    public void setProperty(String id) {
        try {
            factory.setFeature(id, true);
        } catch (SAXException | ParserConfigurationException e) {
            throw new DriverException(e);
        }
    }

    private void parse(String doc) {
        // Resets all per-document state so nothing carries over from the previous parse.
        attributes = new ArrayList<>();
        columns.clear();
        prefixes.clear();
        entities.clear();
        text.setLength(0);
        inCdata = false;
        version = null;
        standalone = null;
        publicId = null;
        systemId = null;
        Matcher m = ENCODING.matcher(doc);
        // The encoding is taken from the declaration text itself and is null when there is no
        // declaration or it has no encoding.
        encoding = m.lookingAt() ? m.group(1) : null;
        try {
            reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(this);
            reader.setDTDHandler(this);
            reader.setErrorHandler(this);
            reader.setEntityResolver(this);
            // These properties route comments, CDATA bounds, the DTD and its declarations to this
            // object.
            reader.setProperty("http://xml.org/sax/properties/lexical-handler", this);
            reader.setProperty("http://xml.org/sax/properties/declaration-handler", this);
            reader.parse(new InputSource(new StringReader(doc)));
        } catch (SAXException | ParserConfigurationException | IOException e) {
            String where = e instanceof SAXParseException ? " (" + getLocation() + ")" : "";
            throw new DriverException(e, "XML parse error: " + e.getMessage() + where);
        }
    }

    /** Delivers the character data held back (one chunk, or all of it when coalescing). */
    private void flushText() {
        if (text.length() == 0) {
            return;
        }
        String t = text.toString();
        text.setLength(0);
        // inCdata is only ever set when not coalescing, so when coalescing CDATA content reaches
        // the listener as text.
        if (inCdata) {
            listener.onCdata(t);
        } else if (t.trim().isEmpty()) {
            listener.onWhitespace(t);
        } else {
            listener.onText(trimming ? t.trim() : t);
        }
    }

    // SAX handlers

    @Override
    public void setDocumentLocator(Locator l) {
        locator = l;
    }

    @Override
    public InputSource resolveEntity(String name, String pid, String baseURI, String sid) {
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() {
        listener.onEvent(XMLStreamConstants.START_DOCUMENT, null);
    }

    @Override
    public void endDocument() {
        // Delivers any trailing character data before the end event.
        flushText();
        listener.onEvent(XMLStreamConstants.END_DOCUMENT, null);
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) {
        // Flushing first keeps earlier text ahead of the prefix event.
        flushText();
        prefixes.put(prefix, uri);
        listener.onStartPrefix(uri, prefix);
    }

    @Override
    public void endPrefixMapping(String prefix) {
        listener.onEndPrefix(prefix);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts)
        throws SAXException {
        flushText();
        // Recorded once per document, at its first element; without Locator2 the version is
        // assumed to be 1.0.
        if (version == null) {
            version = locator instanceof Locator2 ? ((Locator2) locator).getXMLVersion() : "1.0";
            standalone = reader.getFeature("http://xml.org/sax/features/is-standalone") ? "yes" : "no";
        }
        // Each attribute carries its element's name; the START_ELEMENT event comes before the
        // attribute calls.
        attributes = new ArrayList<>();
        for (int i = 0; i < atts.getLength(); i++) {
            attributes.add(new AttributeInfo(atts.getQName(i), atts.getValue(i), atts.getType(i), qName));
        }
        listener.onEvent(XMLStreamConstants.START_ELEMENT, qName);
        for (AttributeInfo a : attributes) {
            listener.onAttribute(a.getName(), a.getValue());
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        flushText();
        listener.onEvent(XMLStreamConstants.END_ELEMENT, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
        // When coalescing, text accumulates until the next markup event flushes it, so adjacent
        // chunks and CDATA sections merge into one delivery.
        if (!coalescing) {
            flushText();
        }
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
        flushText();
        // Goes straight to the listener as its own chunk, even when coalescing.
        listener.onWhitespace(new String(ch, start, length));
    }

    @Override
    public void processingInstruction(String target, String data) {
        flushText();
        // The target arrives with the event and the data follows in a separate call.
        listener.onEvent(XMLStreamConstants.PROCESSING_INSTRUCTION, target);
        listener.onData(data);
    }

    @Override
    public void comment(char[] ch, int start, int length) {
        flushText();
        listener.onComment(new String(ch, start, length));
    }

    @Override
    public void startCDATA() {
        // When coalescing, CDATA boundaries are ignored and their content joins the surrounding
        // text.
        if (!coalescing) {
            flushText();
            inCdata = true;
        }
    }

    @Override
    public void endCDATA() {
        if (!coalescing) {
            flushText();
            inCdata = false;
        }
    }

    @Override
    public void startDTD(String name, String pid, String sid) {
        // Kept as the fallback for getPublicId and getSystemId.
        publicId = pid;
        systemId = sid;
        listener.onEvent(XMLStreamConstants.DTD, name);
    }

    @Override
    public void notationDecl(String name, String pid, String sid) {
        listener.onNotation(name, pid, sid, true);
    }

    @Override
    public void unparsedEntityDecl(String name, String pid, String sid, String notation) {
        // The system id is stored as the entity's value; the listener's flag is true only for
        // unparsed entities.
        entities.put(name, sid);
        listener.onEntity(name, pid, sid, true);
    }

    @Override
    public void internalEntityDecl(String name, String value) {
        entities.put(name, value);
        listener.onEntity(name, null, null, false);
    }

    @Override
    public void externalEntityDecl(String name, String pid, String sid) {
        entities.put(name, sid);
        listener.onEntity(name, pid, sid, false);
    }

    @Override
    public void attributeDecl(String eName, String aName, String type, String mode, String value) {
        // An enumerated type such as "(a|b|c)" also gives onValues with a, b and c; other types
        // are only recorded.
        columns.add(new AttributeInfo(aName, value, type, eName));
        if (type.startsWith("(")) {
            listener.onValues(aName, type.substring(1, type.length() - 1).split("\\|"));
        }
    }

    @Override
    public void error(SAXParseException e) throws SAXException {
        // Recoverable errors are rethrown only in strict mode; this method does not handle fatal
        // errors.
        if (strict) {
            throw e;
        }
    }
}
