package GarbeVex;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One part of a feed (the feed itself, or the entry being written) with its own text, namespace
 * and root attributes. It registers with its XmlWriterBase, which raises the write events with
 * the context's index as id.
 */
public class XmlContext {
    private final XmlWriterBase owner;
    private final int id;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private FeedFactory generator;
    private XmlStreamWriter writer;
    private String namespace;
    private boolean enabled = true;
    private boolean started;

    public XmlContext(XmlWriterBase owner, Object encoding) {
        this.owner = owner;
        this.id = owner.register(this);
        clear();
    }

    /** Drops the text written so far; namespace and attributes stay. */
    public void clear() {
        generator = new FeedFactory();
        writer = new XmlStreamWriter(generator.getOutput());
        owner.streams[id] = writer;
        started = false;
    }

    public void setEnabled(boolean on) {
        enabled = on;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setNamespace(String ns) {
        namespace = ns;
    }

    /** An attribute of the context's root element. */
    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public boolean isStarted() {
        return started;
    }

    public String getText() {
        return generator.getOutput().toString();
    }

    public void declaration(String encoding) {
        writer.declaration(encoding);
        owner.onWriteProcessingInstruction("xml", "version=\"1.0\" encoding=\"" + encoding + "\"");
    }

    public void open(String name) {
        boolean root = writer.depth() == 0;
        Map<String, String> attrs = new LinkedHashMap<>();
        if (root) {
            if (namespace != null) {
                attrs.put("xmlns", namespace);
            }
            attrs.putAll(attributes);
            owner.onVisitElement(id, "");
        }
        long at = writer.position();
        writer.start(name, attrs);
        started = true;
        owner.onWriteElement("", id, root ? namespace : null, name);
        for (String a : attrs.keySet()) {
            if (a.equals("xmlns")) {
                owner.onWritePrefix(id, at, ("xmlns=\"" + namespace + "\"").getBytes(StandardCharsets.UTF_8));
            } else {
                owner.onWriteAttribute(id, a);
            }
        }
    }

    /** Writes a whole element holding the text. */
    public void element(String name, String text) {
        open(name);
        int entities = writer.text(text);
        owner.onWriteText(id, text);
        for (int i = 0; i < entities; i++) {
            owner.onWriteCharEntity(id);
        }
        end();
    }

    public void end() {
        writer.end();
        owner.onWriteEndElement(id);
    }

    public void append(XmlContext part) {
        writer.append(part.getText());
    }

    /** Ends every element still open. */
    public void close() {
        while (writer.depth() > 0) {
            end();
        }
    }
}
