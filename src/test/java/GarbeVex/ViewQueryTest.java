/*
 * Queries two kinds of view over JDBC: a navigation view reached from a parent key, and a
 * parameterized view reached through a parameter value. Each needs a column in the WHERE clause.
 * Rows are checked by their ids, and leaving that column out must fail with the exact message that
 * expectRequires builds.
 */
package GarbeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.sql.SQLException;
import org.junit.ClassRule;
import org.junit.Test;

/** Navigation and parameterized views through DriverManager against the stand-in. */
public class ViewQueryTest {
    @ClassRule
    public static final ExecStandIn STAND_IN = new ExecStandIn();

    private static ResultSet query(String sql) throws SQLException {
        return STAND_IN.connection().createStatement().executeQuery(sql);
    }

    /**
     * Only the exact message passes, with the column name spliced into it.
     */
    private static void expectRequires(String sql, String column) {
        try {
            query(sql);
            fail(sql);
        } catch (SQLException e) {
            assertEquals("The query requires " + column + " in the where clause.", e.getMessage());
        }
    }

    @Test
    public void navigationViewReadsTheParentsItems() throws SQLException {
        // OrderID = 1 picks the parent order, whose items come back as 10 then 11.
        ResultSet rs = query("SELECT * FROM Orders_Items WHERE OrderID = 1");
        assertTrue(rs.next());
        assertEquals(10, rs.getInt("ItemID"));
        assertTrue(rs.next());
        assertEquals(11, rs.getInt("ItemID"));
        assertFalse(rs.next());
        expectRequires("SELECT * FROM Orders_Items", "OrderID");
    }

    @Test
    public void parameterizedViewReadsTheResultsOfItsParameters() throws SQLException {
        // Filtering on Parameters_Region = 'EU' yields sales 100 and 102, ordered by SaleID.
        ResultSet rs = query("SELECT SaleID FROM Sales WHERE Parameters_Region = 'EU' ORDER BY SaleID");
        assertTrue(rs.next());
        assertEquals(100, rs.getInt(1));
        assertTrue(rs.next());
        assertEquals(102, rs.getInt(1));
        assertFalse(rs.next());
        expectRequires("SELECT * FROM Sales", "Parameters_Region");
    }
}
