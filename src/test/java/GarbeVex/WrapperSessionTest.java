/*
 * Checks SessionWrapper with a driver connection to an ODataService started on a free port, and
 * without any connection. With a connection, executed SQL is reported through MailListener
 * callbacks that a proxy logs, and query returns one value as text. Without one, query still
 * answers while execute throws DriverRuntimeException.
 */
package GarbeVex;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.Properties;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import stubs.ODataService;

public class WrapperSessionTest {

    static MailListener recorder(List<String> log) {
        return (MailListener) Proxy.newProxyInstance(MailListener.class.getClassLoader(),
            new Class<?>[] {MailListener.class}, (p, m, a) -> {
                // Logs method and first argument, plus the second when there is one, e.g.
                // onField:ProductID:1.
                log.add(m.getName() + ":" + a[0] + (a.length > 1 ? ":" + a[1] : ""));
                return null;
            });
    }

    @Test
    public void runsCommandsThroughTheDriver() throws Exception {
        // Port 0 lets the system choose a free port, read back through getPort for the URL. The
        // finally block stops the server even when an assertion fails.
        ODataService service = ODataService.start(0);
        try {
            List<String> log = new ArrayList<>();
            Connection conn = new SapHanaXsaDriver().connect(
                "jdbc:saphanaxsa:URL=http://127.0.0.1:" + service.getPort() + "/odata", new Properties());
            SessionWrapper s = new SessionWrapper(recorder(log), conn);
            s.runCommand(0, "u", "p", "");
            s.execute("SELECT ProductID, Name FROM Products WHERE ProductID = 1");
            assertTrue(log.toString(), log.contains("onStart:2"));
            assertTrue(log.contains("onStart:1"));
            assertTrue(log.contains("onField:ProductID:1"));
            assertTrue(log.contains("onEnd:1"));
            assertEquals("1", s.query("SELECT COUNT(*) FROM Products WHERE ProductID = 1"));
        } finally {
            service.stop();
        }
    }

    @Test
    public void commandWithoutConnectionFails() {
        List<String> log = new ArrayList<>();
        SessionWrapper s = new SessionWrapper(recorder(log));
        // query of folder answers Inbox with no connection, while execute needs one and must
        // throw.
        assertEquals("Inbox", s.query("folder"));
        try {
            s.execute("SELECT 1");
            fail();
        } catch (DriverRuntimeException e) {
            assertTrue(e.getMessage().contains("No connection"));
        }
    }
}
