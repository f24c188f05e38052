/*
 * Declares the callbacks through which a writer's target hears of each thing written: element
 * visits and starts, attributes with and without a namespace, element ends, namespace prefixes,
 * character entities, text, processing instructions, CDATA, entity references and comments.
 */
package GarbeVex;

/** Receives the write events of an AtomFeedWriter whose target implements it. */
public interface FeedListener {
    void elementVisited(int id, String prefix);

    void elementWritten(String prefix, int id, String ns);

    void attributeWritten(int id, String name);

    void endElementWritten(int id);

    void prefixWritten(int id, long offset, int index, byte[] declaration);

    void charEntityWritten(int id);

    void textWritten(int id, String text);

    void processingInstructionWritten(String target, String pi);

    void cdataWritten(String target, boolean[] value);

    void entityReferenceWritten(String p1, String target, String p3, String value, String p5, boolean p6);

    void attributeNsWritten(String prefix, int id, String ns);

    void commentWritten(int id, String prefix, String ns);
}
