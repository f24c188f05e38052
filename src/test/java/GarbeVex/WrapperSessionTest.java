package GarbeVex;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class WrapperSessionTest {

    static MailListener recorder(List<String> log) {
        return (MailListener) Proxy.newProxyInstance(MailListener.class.getClassLoader(),
            new Class<?>[] {MailListener.class}, (p, m, a) -> {
                log.add(m.getName() + ":" + a[0] + (a.length > 1 ? ":" + a[1] : ""));
                return null;
            });
    }

    @Test
    public void commandWithoutConnectionFails() {
        List<String> log = new ArrayList<>();
        SessionWrapper s = new SessionWrapper(recorder(log));
        assertEquals("Inbox", s.query("folder"));
        try {
            s.execute("SELECT 1");
            fail();
        } catch (DriverRuntimeException e) {
            assertTrue(e.getMessage().contains("No connection"));
        }
    }
}
