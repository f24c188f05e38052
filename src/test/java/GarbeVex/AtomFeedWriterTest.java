/*
 * Checks AtomFeedWriter end to end. The feed is written into a Target, which is both the output
 * stream and the FeedListener. Those bytes are then parsed with a namespace-aware DOM parser, and
 * the test checks the elements and attributes it finds and the listener events that were recorded.
 * All setters and config run before any addEntry, and close(false) runs before the bytes are read
 * back, so the parser sees the whole document.
 */
package GarbeVex;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AtomFeedWriterTest {

    /** A target that is also the FeedListener. */
    static class Target extends ByteArrayOutputStream implements FeedListener {
        final List<String> events = new ArrayList<>();
        public void elementVisited(int id, String prefix) { }
        public void elementWritten(String prefix, int id, String ns) { events.add("element " + id); }
        public void attributeWritten(int id, String name) { events.add("attribute " + name); }
        public void endElementWritten(int id) { }
        public void prefixWritten(int id, long offset, int index, byte[] declaration) { events.add("prefix " + index); }
        public void charEntityWritten(int id) { events.add("entity"); }
        public void textWritten(int id, String text) { events.add("text " + text); }
        public void processingInstructionWritten(String target, String pi) { }
        public void cdataWritten(String target, boolean[] value) { }
        public void entityReferenceWritten(String p1, String t, String p3, String v, String p5, boolean p6) { }
        public void attributeNsWritten(String prefix, int id, String ns) { }
        public void commentWritten(int id, String prefix, String ns) { }
    }

    @Test
    public void writesParsableAtomFeed() throws Exception {
        Target target = new Target();
        AtomFeedWriter w = new AtomFeedWriter(target, null);
        // The title has leading, trailing and repeated spaces; the parsed title is expected as
        // "Sales feed", so the writer collapses that whitespace.
        w.setTitle("  Sales   feed ");
        // The ampersand must be escaped in the output or the parse below fails, yet the listener
        // is still expected to report the raw text "Ann & Bob".
        w.setAuthor("Ann & Bob");
        w.setLang("en");
        w.setBaseUri("http://example.org/");
        // With MaxEntries=1 only the first of the two addEntry calls is kept: the parsed feed has
        // exactly one entry element.
        w.config("MaxEntries=1");
        w.addEntry("urn:1", "First <entry>", "c1");
        w.addEntry("urn:2", "Second", "c2");
        w.close(false);

        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getNamespaceURI and getLocalName return null, and the first
        // two assertions would fail.
        f.setNamespaceAware(true);
        Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(target.toByteArray()));
        Element feed = d.getDocumentElement();
        assertEquals("http://www.w3.org/2005/Atom", feed.getNamespaceURI());
        assertEquals("feed", feed.getLocalName());
        assertEquals("en", feed.getAttribute("xml:lang"));
        assertEquals("http://example.org/", feed.getAttribute("xml:base"));
        // Index 0 of the title elements is the feed's own title; index 1 below is the first
        // entry's title, in document order.
        assertEquals("Sales feed", feed.getElementsByTagName("title").item(0).getTextContent());
        assertEquals("Ann & Bob", feed.getElementsByTagName("name").item(0).getTextContent());
        assertEquals(1, feed.getElementsByTagName("entry").getLength());
        assertEquals("First <entry>", feed.getElementsByTagName("title").item(1).getTextContent());
        assertTrue(target.events.contains("prefix 0"));
        assertTrue(target.events.contains("attribute xml:lang"));
        assertTrue(target.events.contains("text Ann & Bob"));
        assertTrue(target.events.contains("element 1"));
        // getOffset must equal the number of bytes the stream received once close has run.
        assertEquals(target.size(), w.getOffset());
    }
}
