/*
 * Sends UPDATE, USE and CREATE DATABASE over the JDBC connection of the class rule and reads back
 * with SELECT to confirm each change. updatesChangeTheServiceData depends on its own order. The
 * rename to Tea at ProductID 2 is what the later key-update attempt matches by name.
 */
package GarbeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.ClassRule;
import org.junit.Test;

/** UPDATE, USE and CREATE DATABASE through DriverManager against the stand-in service. */
public class UpdateStatementTest {
    @ClassRule
    public static final ExecStandIn STAND_IN = new ExecStandIn();

    /**
     * Returns the first column of every row joined by commas, or an empty string when no row
     * matches. The length check keeps a comma from going before the first value.
     */
    private static String column(String sql) throws SQLException {
        ResultSet rs = STAND_IN.connection().createStatement().executeQuery(sql);
        StringBuilder b = new StringBuilder();
        while (rs.next()) {
            b.append(b.length() == 0 ? "" : ",").append(rs.getString(1));
        }
        return b.toString();
    }

    @Test
    public void updatesChangeTheServiceData() throws Exception {
        PreparedStatement ps = STAND_IN.connection().prepareStatement("UPDATE Products SET Price = ? WHERE ProductID = ?");
        ps.setBigDecimal(1, new java.math.BigDecimal("99.5"));
        ps.setInt(2, 1);
        // executeUpdate returns the number of changed rows, one for a single key.
        assertEquals(1, ps.executeUpdate());
        assertEquals("99.5", column("SELECT Price FROM Products WHERE ProductID = 1"));

        Statement st = STAND_IN.connection().createStatement();
        assertEquals(1, st.executeUpdate("UPDATE Products SET Name = 'Tea', Category = 'T', Price = 1 WHERE ProductID = 2"));
        assertEquals("Tea", column("SELECT Name FROM Products WHERE ProductID = 2"));

        // Two rows are in category B, so the count is 2, and the following COUNT(*) confirms both
        // now cost 7.
        assertEquals(2, st.executeUpdate("UPDATE Products SET Price = 7 WHERE Category = 'B'"));
        assertEquals("2", column("SELECT COUNT(*) FROM Products WHERE Price = 7 AND Category = 'B'"));
        // The lower-case column name price still matches Price. Exactly one row of category A
        // changes, and it is ProductID 1.
        assertEquals(1, st.executeUpdate("UPDATE Products SET price = 8 WHERE Category = 'A'"));
        assertEquals("8", column("SELECT Price FROM Products WHERE ProductID = 1"));
        try {
            // Updating a key column is refused with an SQLException; Name = 'Tea' matches the row
            // renamed above.
            st.executeUpdate("UPDATE Products SET ProductID = 9 WHERE Name = 'Tea'");
            fail();
        } catch (SQLException e) {
            assertEquals("Key fields cannot be updated!", e.getMessage());
        }
    }

    @Test
    public void useSwitchesTheDatabase() throws Exception {
        STAND_IN.connection().createStatement().execute("USE Sales2024");
        // After USE, getCatalog on the connection reports the new database name.
        assertEquals("Sales2024", STAND_IN.connection().getCatalog());
        try {
            // CREATE DATABASE is parsed but refused on a JDBC connection with a fixed message.
            STAND_IN.connection().createStatement().execute("CREATE DATABASE IF NOT EXISTS other DRIVER=x, DBURL=y");
            fail();
        } catch (SQLException e) {
            assertEquals("CREATE DATABASE is supported only by the remoting server (MySqlServer), not on a JDBC connection.",
                    e.getMessage());
        }
    }
}
