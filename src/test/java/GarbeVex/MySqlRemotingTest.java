/*
 * Starts a local ODataService and a MySqlServer in front of it once for the class. A MariaDB JDBC
 * client then connects as the server's configured user to list databases and tables, run queries,
 * switch databases and check refusals. Both listen on port 0, so url can only be built from the
 * server's real port after listen has run. stop shuts the server down before the service it reads
 * from.
 */
package GarbeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.ODataService;

/** A MariaDB JDBC client against the MySQL remoting server over the stub OData service. */
public class MySqlRemotingTest {
    private static ODataService service;
    private static MySqlServer server;
    private static String url;

    @BeforeClass
    public static void start() throws Exception {
        service = ODataService.start(0, "u", "p");
        server = new MySqlServer();
        // Port 0 lets the system pick a free port; getPort reports it after listen.
        server.applySetting("ListeningPort", 0);
        server.applySetting("User", "admin");
        server.applySetting("Password", "secret");
        // The driver connection string for the server's default database, pointing at the
        // service's real port.
        server.applySetting("ConnectionString", "URL=http://127.0.0.1:" + service.getPort() + "/odata;User=u;Password=p");
        server.listen();
        url = "jdbc:mariadb://127.0.0.1:" + server.getPort() + "/";
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
        service.stop();
    }

    /**
     * Reads column i of every remaining row as a string, using up the result set.
     */
    private static List<String> column(ResultSet rs, int i) throws SQLException {
        List<String> values = new ArrayList<>();
        while (rs.next())
            values.add(rs.getString(i));
        return values;
    }

    @Test
    public void clientQueriesTheServiceThroughTheServer() throws Exception {
        try (Connection c = DriverManager.getConnection(url, "admin", "secret")) {
            Statement st = c.createStatement();
            // The default database is listed as "SAPHanaXSA".
            assertTrue(column(st.executeQuery("SHOW DATABASES"), 1).contains("SAPHanaXSA"));
            ResultSet rs = st.executeQuery("SELECT TABLE_NAME, TABLE_TYPE FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'SAPHanaXSA'");
            List<String> tables = new ArrayList<>();
            while (rs.next())
                tables.add(rs.getString(1) + ":" + rs.getString("TABLE_TYPE"));
            assertTrue(tables.toString(), tables.contains("Products:BASE TABLE"));
            // ORDER BY must be carried out, giving the five product names in sorted order.
            assertEquals("[Cajun, Chai, Chang, Gumbo, Syrup]", column(st.executeQuery("SELECT Name FROM Products ORDER BY Name"), 1).toString());

            try {
                st.executeQuery("SELECT Nope FROM Products");
                fail();
            } catch (SQLException e) {
                // The unknown-column error reaches the client with the column name in its message.
                assertTrue(e.getMessage(), e.getMessage().contains("Nope"));
            }
            // The key filter returns only the matching product.
            assertEquals("[Chai]", column(st.executeQuery("SELECT Name FROM Products WHERE ProductID = 1"), 1).toString());
        }
    }

    @Test
    public void createDatabaseAddsOneThatUseSelects() throws Exception {
        try (Connection c = DriverManager.getConnection(url, "admin", "secret")) {
            Statement st = c.createStatement();
            // CREATE DATABASE takes a DBURL clause holding a full driver URL; it points at the
            // same service, so the same tables appear.
            st.execute("CREATE DATABASE other DBURL='" + "jdbc:saphanaxsa:URL=http://127.0.0.1:" + service.getPort() + "/odata;User=u;Password=p'");
            st.execute("USE other");
            // DATABASE() reports the name chosen by the preceding USE.
            assertEquals("[other]", column(st.executeQuery("SELECT DATABASE()"), 1).toString());
            assertEquals("[Chai]", column(st.executeQuery("SELECT Name FROM Products WHERE ProductID = 1"), 1).toString());
            try {
                st.execute("USE nowhere");
                fail();
            } catch (SQLException e) {
                // USE of a name never created fails with error code 1049.
                assertEquals(1049, e.getErrorCode());
            }
        }
    }

    @Test
    public void wrongPasswordIsRefused() {
        try {
            DriverManager.getConnection(url, "admin", "wrong").close();
            fail();
        } catch (SQLException e) {
            // A wrong password fails at login with error code 1045.
            assertEquals(1045, e.getErrorCode());
        }
    }

    @Test
    public void startWithoutLicenceRefuses() {
        try {
            // A fresh MySqlServer must refuse start with a message naming the server licence
            // requirement.
            new MySqlServer().start();
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("only available with a server license"));
        }
    }
}
