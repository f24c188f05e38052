package GarbeVex;

/**
 * Events a ParserEngine raises while it parses. onEvent codes are the
 * javax.xml.stream.XMLStreamConstants values (START_ELEMENT / END_ELEMENT with the qualified
 * name, PROCESSING_INSTRUCTION with the target, START_DOCUMENT, END_DOCUMENT, DTD with the root
 * name).
 */
public interface ParserListener {
    void onText(String text);

    void onWhitespace(String ws);

    void onNotation(String name, String pid, String sid, boolean notation);

    void onComment(String text);

    void onEvent(int code, String text);

    /** An enumerated attribute declaration: attribute name and its allowed values. */
    void onValues(String attributeName, String[] values);

    void onCdata(String cde);

    /** Data of a processing instruction (raised after its onEvent). */
    void onData(String txt);

    void onEndPrefix(String prefix);

    /** A prefix mapping: the namespace URI and its prefix. */
    void onStartPrefix(String uri, String prefix);

    void onEntity(String name, String pid, String sid, boolean unparsed);

    /** An attribute of the element whose START_ELEMENT event came just before. */
    void onAttribute(String name, String value);
}
