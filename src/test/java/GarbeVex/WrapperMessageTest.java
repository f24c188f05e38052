/*
 * Checks MessageWriter, which appends plain and formatted lines to a file, reads them back
 * filtered by a substring, and reports to an EngineListener. A proxy records each listener call as
 * method name and first argument. The file lives in a TemporaryFolder that JUnit removes after the
 * test.
 */
package GarbeVex;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WrapperMessageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesTextAndReadsItBack() throws Exception {
        List<String> log = new ArrayList<>();
        EngineListener listener = (EngineListener) Proxy.newProxyInstance(EngineListener.class.getClassLoader(),
            new Class<?>[] {EngineListener.class}, (p, m, a) -> log.add(m.getName() + ":" + a[0]));
        File target = new File(tmp.getRoot(), "messages.log");
        MessageWriter w = new MessageWriter(listener, target);
        w.writeText("first café");
        // Positional specifiers pick arguments: %2$s is the level, %1$d the number and %3$s the
        // text, giving WARN(3) disk low. The next call's empty format gives level: text instead.
        w.writeRecord(3, "WARN", "disk low", "%2$s(%1$d) %3$s");
        w.writeRecord(1, "INFO", "done", "");

        // An empty filter returns every line; the lines are joined by newlines with none at the
        // end.
        assertEquals("first café\nWARN(3) disk low\nINFO: done", w.readText(""));
        assertEquals("WARN(3) disk low", w.readText("disk"));
        // The file holds UTF-8, so é survives, and each line ends with a newline, unlike the
        // readText result.
        assertEquals("first café\nWARN(3) disk low\nINFO: done\n",
            new String(java.nio.file.Files.readAllBytes(target.toPath()), "UTF-8"));
        assertTrue(log.toString(), log.contains("onMessage:first café"));
        assertTrue(log.contains("onTransfer:12"));
        assertTrue(log.contains("onEntry:" + target.toPath().toUri()));
    }
}
