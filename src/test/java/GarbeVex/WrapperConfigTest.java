/*
 * Checks ConfigWrapper, built from a listener and a semicolon-separated list of name=value pairs.
 * The tests cover listing entries, resolving given and absent names, and what it reports to the
 * listener. A dynamic proxy records each listener call as method name and one argument. The second
 * test checks that case-sensitive lookup rejects a differently cased name.
 */
package GarbeVex;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class WrapperConfigTest {

    /**
     * For a call with four arguments the first is logged, otherwise the last, so each call leaves
     * one method:argument entry.
     */
    static ConfigListener recorder(List<String> log) {
        return (ConfigListener) Proxy.newProxyInstance(ConfigListener.class.getClassLoader(),
            new Class<?>[] {ConfigListener.class}, (p, m, a) -> {
                log.add(m.getName() + ":" + a[a.length == 4 ? 0 : a.length - 1]);
                return null;
            });
    }

    @Test
    public void listsAndResolvesGivenEntries() {
        List<String> log = new ArrayList<>();
        ConfigWrapper w = new ConfigWrapper(recorder(log), "URL=http://127.0.0.1/odata;Colour=red");
        w.setName("hanaxsa");
        assertEquals(2, w.getEntryCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < w.getEntryCount(); i++) {
            names.add(w.getEntryName(i) + "=" + w.getEntryValue(i));
        }
        // Entry names are listed in lower case, URL becoming url, while values keep their case.
        assertTrue(names.toString(), names.contains("url=http://127.0.0.1/odata"));
        assertEquals("http://127.0.0.1/odata", w.resolveName("URL"));
        // timeout was not given yet resolves to 60, and User counts as an option though unset.
        assertEquals("60", w.resolveName("timeout"));
        assertTrue(w.hasOption("User"));
        assertEquals("hanaxsa", w.getLabel());
        w.finish();
        assertTrue(log.toString(), log.contains("onEntryAdded:colour"));
        assertTrue(log.contains("onValue:http://127.0.0.1/odata"));
        // colour is not an option of the wrapper named by setName, so a warning names both, and
        // the missing User yields an error.
        assertTrue(log.contains("onWarning:Not an option of hanaxsa: colour"));
        assertTrue(log.contains("onError:Required option missing: User"));
    }

    @Test
    public void caseSensitiveNames() {
        // A null listener is accepted here. After setFlag(false), A no longer finds the entry a,
        // and the thrown message names A.
        ConfigWrapper w = new ConfigWrapper(null, "a=1");
        w.setFlag(false);
        try {
            w.resolveName("A");
            fail();
        } catch (DriverRuntimeException e) {
            assertTrue(e.getMessage().contains("A"));
        }
    }
}
