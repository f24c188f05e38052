/*
 * Runs SELECT statements over the JDBC connection of the class rule and checks the values and
 * column types computed from the rule's data. The first test covers filtering, ordering with
 * LIMIT, grouping with HAVING and scalar functions. The second checks that an unknown table or
 * column fails with its name in the message.
 */
package GarbeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import org.junit.ClassRule;
import org.junit.Test;

/** SELECTs through DriverManager against the stand-in service. */
public class SelectQueryTest {
    @ClassRule
    public static final ExecStandIn STAND_IN = new ExecStandIn();

    @Test
    public void selectsComputeFromTheServiceData() throws Exception {
        Statement st = STAND_IN.connection().createStatement();
        ResultSet rs = st.executeQuery("SELECT Name, Price FROM Products WHERE Price > 10 ORDER BY Price DESC LIMIT 2");
        // Price is reported as DECIMAL. assertEquals on BigDecimal also compares scale, hence 22.0
        // rather than 22.
        assertEquals(Types.DECIMAL, rs.getMetaData().getColumnType(2));
        assertTrue(rs.next());
        assertEquals("Cajun", rs.getString(1));
        assertEquals(new BigDecimal("22.0"), rs.getBigDecimal("Price"));
        assertTrue(rs.next());
        assertEquals("Gumbo", rs.getString(1));
        assertFalse(rs.next());

        rs = st.executeQuery("SELECT Category, COUNT(*) AS n, SUM(Price) FROM Products GROUP BY Category HAVING COUNT(*) > 1");
        assertTrue(rs.next());
        assertEquals("A", rs.getString(1));
        assertEquals(2, rs.getInt("n"));
        // compareTo ignores scale, so the sum 37 matches whatever scale comes back.
        assertEquals(0, new BigDecimal("37").compareTo(rs.getBigDecimal(3)));
        assertTrue(rs.next());
        assertEquals("B", rs.getString(1));
        assertFalse(rs.next());

        rs = st.executeQuery("SELECT MOD(Price, 3), SIGN(-2), SPACE(3) FROM Products");
        assertTrue(rs.next());
        // MOD(Price, 3) of the first row is zero, SIGN(-2) gives -1 and SPACE(3) gives three
        // blanks.
        assertEquals(0, rs.getBigDecimal(1).compareTo(BigDecimal.ZERO));
        assertEquals(-1, rs.getInt(2));
        assertEquals("   ", rs.getString(3));
    }

    @Test
    public void unknownNamesFail() throws Exception {
        expectFailure("SELECT * FROM NoSuchTable", "NoSuchTable");
        expectFailure("SELECT Nope FROM Products", "Nope");
    }

    /**
     * Passes only if an SQLException names the missing table or column. fail throws
     * AssertionError, which this catch does not take, so a query that succeeds fails the test with
     * its SQL as message.
     */
    private static void expectFailure(String sql, String name) {
        try {
            STAND_IN.connection().createStatement().executeQuery(sql);
            fail(sql);
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(name));
        }
    }
}
