/*
 * Feeds XML to ParserWrapper, either whole through setText or in chunks through write and
 * flushBuffer. It checks the events sent to a ContentSink and the values kept afterwards:
 * declaration fields, prefix bindings, attribute names and DTD entities.
 */
package GarbeVex;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Proxy;
import org.junit.Test;

public class WrapperParserTest {

    /** A ContentSink recording every event as "method:args". */
    static ContentSink recorder(List<String> log) {
        return (ContentSink) Proxy.newProxyInstance(ContentSink.class.getClassLoader(),
            new Class<?>[] {ContentSink.class}, (p, m, a) -> {
                StringBuilder sb = new StringBuilder(m.getName());
                for (Object o : a) {
                    // String[] arguments are joined with |, so enumerated values compare as one
                    // string; other arguments use their string form.
                    sb.append(':').append(o instanceof String[] ? String.join("|", (String[]) o) : o);
                }
                log.add(sb.toString());
                return null;
            });
    }

    @Test
    public void parsesTextAttributesAndPrefixes() {
        List<String> log = new ArrayList<>();
        ParserWrapper p = new ParserWrapper(recorder(log));
        p.setText("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
            + "<edmx:Edmx xmlns:edmx=\"urn:e\" Version=\"4.0\"><S a=\"1\">  hi <![CDATA[there]]> </S></edmx:Edmx>");
        // The prefix binding is logged as namespace URI, then prefix.
        assertTrue(log.toString(), log.contains("handleStartPrefix:urn:e:edmx"));
        assertTrue(log.contains("handleEvent:1:edmx:Edmx"));
        assertTrue(log.contains("handleAttribute:Version:4.0"));
        assertTrue(log.contains("handleAttribute:a:1"));
        // Without setCoalescing(false), the text, the CDATA and the blanks around them arrive as
        // one text event with the outer blanks dropped: hi there.
        assertTrue(log.contains("handleText:hi there"));
        assertTrue(log.contains("handleEndPrefix:edmx"));
        assertEquals("1.0", p.getVersion());
        assertEquals("UTF-8", p.getEncoding());
        assertEquals("yes", p.getStandalone());
        assertEquals("urn:e", p.expandPrefix("edmx"));
        // getAttributeName(0) gives a, the attribute of the inner element S, not Version from
        // Edmx.
        assertEquals("a", p.getAttributeName(0));
    }

    @Test
    public void uncoalescedCdataAndDtdDeclarations() {
        List<String> log = new ArrayList<>();
        ParserWrapper p = new ParserWrapper(recorder(log));
        // With coalescing off, the CDATA comes as its own event, and its <b> stays text instead of
        // starting an element.
        p.setCoalescing(false);
        String doc = "<!DOCTYPE r [<!ATTLIST r k (x|y) 'x'><!ENTITY e 'ee'>]><r>a<![CDATA[<b>]]></r>";
        p.write(doc.toCharArray(), 0, doc.length());
        p.flushBuffer();
        assertTrue(log.toString(), log.contains("handleCdata:<b>"));
        // The ATTLIST enumeration (x|y) is reported with attribute k and the values joined by the
        // recorder's |.
        assertTrue(log.contains("handleValues:k:x|y"));
        assertEquals("ee", p.resolveEntity("e"));
        assertEquals("r", p.getColumnLabel(0));
    }
}
