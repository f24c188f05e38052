/*
 * Receives the events a ParserWrapper forwards: text, whitespace, comments, CDATA and data,
 * attributes and their value lists, notations and entities, namespace prefix starts and ends, and
 * coded events.
 */
package GarbeVex;

/**
 * Receives the events a ParserWrapper forwards (see ParserListener for their meaning).
 */
public interface ContentSink {
    void handleText(String text);

    void handleWhitespace(String ws);

    void handleNotation(String name, String pid, String sid, boolean notation);

    void handleComment(String text);

    void handleEvent(int code, String text);

    void handleValues(String attributeName, String[] values);

    void handleCdata(String cde);

    void handleData(String txt);

    void handleEndPrefix(String prefix);

    void handleStartPrefix(String uri, String prefix);

    void handleEntity(String name, String pid, String sid, boolean unparsed);

    void handleAttribute(String name, String value);
}
