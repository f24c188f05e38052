/*
 * Exercises SapHanaXsaDriver as DriverManager sees it: which URL prefixes it accepts, what
 * getPropertyInfo returns, how connect merges a Properties object with the URL, and which
 * connection strings it refuses. getDriver only finds it if the driver is already registered. One
 * test sets a system property and clears it in finally, so later tests see the default prefix
 * rules.
 */
package GarbeVex;

import cdata.jdbc.saphanaxsa.SAPHanaXSAConnection;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

import static org.junit.Assert.*;

/** The driver as a JDBC client uses it: found by URL, its properties, connect and its refusals. */
public class DriverTest {
    private static final String URL = "jdbc:saphanaxsa:URL=http://127.0.0.1:1/odata;User=u;Password=p";

    @Test
    public void driverManagerFindsTheDriverForEveryPrefix() throws SQLException {
        assertTrue(DriverManager.getDriver("jdbc:saphanaxsa:") instanceof SapHanaXsaDriver);
        assertTrue(DriverManager.getDriver("jdbc:cdata:saphanaxsa:") instanceof SapHanaXsaDriver);
        // An alias from ProductRegistry followed by a colon is a further accepted prefix.
        assertTrue(DriverManager.getDriver(ProductRegistry.aliases[1] + ":jdbc:saphanaxsa:") instanceof SapHanaXsaDriver);
        // A doubled "jdbc:" is not one of the accepted forms.
        assertFalse(new SapHanaXsaDriver().acceptsURL("jdbc:jdbc:saphanaxsa:"));
        // With this property set, the bare prefix is refused and only the cdata form is accepted.
        System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
        try {
            assertFalse(new SapHanaXsaDriver().acceptsURL("jdbc:saphanaxsa:"));
        } finally {
            System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
        }
    }

    @Test
    public void propertyInfoKeepsTheUrlsValues() throws SQLException {
        DriverPropertyInfo[] infos = DriverManager.getDriver(URL).getPropertyInfo(URL, new Properties());
        // 69 property entries, with the values taken from the URL filled in: entry 2 is URL.
        assertEquals(69, infos.length);
        assertEquals("URL", infos[2].name);
        assertEquals("http://127.0.0.1:1/odata", infos[2].value);
        // substring(16) drops the 16-character "jdbc:saphanaxsa:"; the uppercase prefix must still
        // match and give the same value.
        String upper = "JDBC:SAPHANAXSA:" + URL.substring(16);
        assertEquals("http://127.0.0.1:1/odata", DriverManager.getDriver(upper).getPropertyInfo(upper, null)[2].value);
        // Entry 0 defaults to "Basic" and offers four choices.
        assertEquals("Basic", infos[0].value);
        assertEquals(4, infos[0].choices.length);

        // With the alias prefix the entries come in a different order: URL is first and marked
        // required.
        DriverPropertyInfo[] alias = DriverManager.getDriver(URL).getPropertyInfo(ProductRegistry.aliases[1] + ":" + URL, null);
        assertEquals("URL", alias[0].name);
        assertTrue(alias[0].required);
    }

    @Test
    public void connectMergesPropertiesAndConnectionString() throws SQLException {
        Properties info = new Properties();
        // This name has an underscore and a space, yet it must land on UseSimpleNames.
        info.setProperty("Use_Simple Names", "true");
        // The URL also sets User, and the URL's value "u" is expected to win over this one.
        info.setProperty("User", "fromProperties");
        try (Connection conn = DriverManager.getConnection(URL, info)) {
            ConnectionSettings settings = ((SAPHanaXSAConnection) conn).getSettings();
            assertEquals("true", settings.get("UseSimpleNames"));
            assertEquals("u", settings.get("User"));
            // Timeout is set nowhere, so it reads back as its default, "60".
            assertEquals("60", settings.get("Timeout"));
            assertEquals(URL, ((SAPHanaXSAConnection) conn).getHandle().getUrl());
        }
    }

    @Test
    public void connectRefusesUnknownNamesAndBadUrls() throws SQLException {
        try {
            // A misspelled property name makes connect fail, with the name lowercased in the
            // message.
            DriverManager.getConnection(URL + ";Pasword=x");
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("pasword"));
        }
        // The "novalidation:" segment turns that name check off, so the same misspelling connects.
        DriverManager.getConnection("jdbc:saphanaxsa:novalidation:" + URL.substring(16) + ";Pasword=x").close();
        try {
            // A connection string with no URL property is refused.
            DriverManager.getConnection("jdbc:saphanaxsa:User=u;Password=p");
            fail();
        } catch (SQLException e) {
            assertEquals("Please set the URL connection property", e.getMessage());
        }
        try {
            // A URL whose scheme is not HTTP is refused with its own message.
            DriverManager.getConnection("jdbc:saphanaxsa:URL=ftp://host/x");
            fail();
        } catch (SQLException e) {
            assertEquals("Please verify the schema of the URL connection properties", e.getMessage());
        }
    }
}
