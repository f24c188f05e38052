/*
 * Checks the SQL rewrites the connection applies, in two ways: through nativeSQL, which returns
 * the rewritten text, and by running the queries against the local service. The ExecStandIn class
 * rule opens the service and the connection once before the tests and closes them after.
 */
package GarbeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.ClassRule;
import org.junit.Test;

/** The rewrite pipeline as the connection runs it, and as nativeSQL shows it. */
public class PipelineQueryTest {
    @ClassRule
    public static final ExecStandIn STAND_IN = new ExecStandIn();

    /**
     * Collects the first column of every row as strings.
     */
    private static List<String> column(String sql) throws SQLException {
        List<String> values = new ArrayList<>();
        ResultSet rs = STAND_IN.connection().createStatement().executeQuery(sql);
        while (rs.next()) {
            values.add(rs.getString(1));
        }
        return values;
    }

    @Test
    public void aggregateOfAConstantSelectsTheConstantFromTheRealTable() throws SQLException {
        Connection conn = STAND_IN.connection();
        // MAX of a constant becomes the constant itself, and the lowercase "products" is resolved
        // to the catalog's "Products".
        assertEquals("SELECT 5 AS m FROM Products", conn.nativeSQL("SELECT MAX(5) AS m FROM products"));
        // ProtocolAdapter.transform, given the already-cased query, must produce the same text as
        // nativeSQL.
        assertEquals(new ProtocolAdapter().transform("SELECT MAX(5) AS m FROM Products"),
                conn.nativeSQL("SELECT MAX(5) AS m FROM products"));
    }

    @Test
    public void aliasesInGroupByAndOrderByResolve() throws SQLException {
        String sql = "SELECT Category AS c, COUNT(*) FROM Products GROUP BY c ORDER BY c";
        // The alias c is replaced by the column it names in both GROUP BY and ORDER BY.
        assertTrue(STAND_IN.connection().nativeSQL(sql), STAND_IN.connection().nativeSQL(sql).endsWith("GROUP BY Category ORDER BY Category"));
        assertEquals(List.of("A", "B", "C"), column(sql));
    }

    @Test
    public void negationIsPushedDown() throws SQLException {
        String sql = "SELECT Name FROM Products WHERE NOT (Price > 10 AND Category = 'A') ORDER BY Name";
        // NOT over AND becomes an OR of the negated comparisons, with > turned into <= and = into
        // <>.
        assertTrue(STAND_IN.connection().nativeSQL(sql).contains("Price <= 10 OR Category <> 'A'"));
        assertEquals(List.of("Cajun", "Gumbo", "Syrup"), column(sql));
    }

    @Test
    public void distinctOfOneAggregateGivesOneRow() throws SQLException {
        // A single aggregate gives one row, so DISTINCT is dropped from the rewritten text and the
        // count 5 comes back once.
        assertEquals(List.of("5"), column("SELECT DISTINCT COUNT(*) FROM Products"));
        assertFalse(STAND_IN.connection().nativeSQL("SELECT DISTINCT COUNT(*) FROM Products").contains("DISTINCT"));
    }
}
