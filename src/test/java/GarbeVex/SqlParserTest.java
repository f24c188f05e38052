/*
 * Exercises SqlTokenizer.parseStatement on its own, with no connection or data. Statements are
 * parsed and printed back with toString, and their parts are read through the node getters.
 * Malformed text must raise DriverException with a message giving the character position.
 */
package GarbeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SqlParserTest {
    private static String roundTrip(String sql) {
        // Parses one statement and prints it, so equal text means the tree kept every part in
        // order.
        return new SqlTokenizer(sql).parseStatement().toString();
    }

    @Test
    public void statementsAreWrittenBackAsRead() {
        String sql = "SELECT DISTINCT t.a AS x, COUNT(DISTINCT b), -c * (d + 2), 'it''s' FROM [My Table] AS t"
                + " CROSS JOIN u WHERE a > 1 AND (b = ? OR c IS NOT NULL) AND NOT EXISTS (SELECT 1 FROM v)"
                + " GROUP BY a HAVING COUNT(*) >= 2 ORDER BY x DESC, b LIMIT 10 OFFSET 5 UNION SELECT 1";
        // This statement is already in the printer's form, so it must come back unchanged. It
        // mixes a bracketed table name, a doubled quote, a unary minus, EXISTS and a trailing
        // UNION.
        assertEquals(sql, roundTrip(sql));
        // Input not in that form: keywords are uppercased, the space before the comma goes, != is
        // written <> and the -- comment is dropped.
        assertEquals("SELECT a, b FROM t WHERE a <> 1", roundTrip("select a , b from t where a != 1 -- note"));
    }

    @Test
    public void partsAreReadIntoTheirNodes() {
        // The alias s given without AS is still attached to the SUM item.
        SelectStatement select = (SelectStatement) new SqlTokenizer(
                "SELECT SUM(Price) s, MOD(x, 3) FROM Products LIMIT 2").parseStatement();
        assertTrue(select.getColumns().get(0) instanceof AggregateNode);
        assertEquals("s", select.getColumns().get(0).getAlias());
        // MOD is checked by exact class: it is a plain FunctionCall, not an AggregateNode.
        assertEquals(FunctionCall.class, select.getColumns().get(1).getClass());
        assertEquals("Products", select.getTableName());
        assertEquals(2, select.getLimit());
        // With no OFFSET the getter gives -1, while LIMIT 2 gives 2.
        assertEquals(-1, select.getOffset());

        UpdateStatement update = (UpdateStatement) new SqlTokenizer(
                "UPDATE Products SET Price = 3, Name = @p2 WHERE Id = 1").parseStatement();
        assertEquals("Name", update.getAssignments().get(1).getName());
        // The named parameter @p2 is kept as its text.
        assertEquals("@p2", update.getAssignments().get(1).getValue().toString());

        UseStatement use = (UseStatement) new SqlTokenizer("USE [Other Db]").parseStatement();
        // The brackets are removed and the inner name keeps its space.
        assertEquals("Other Db", use.getDbName());

        CreateDatabaseStatement create = (CreateDatabaseStatement) new SqlTokenizer(
                "CREATE DATABASE IF NOT EXISTS db2 driver='a.B', DBURL='jdbc:x:y'").parseStatement();
        assertTrue(create.isIfNotExists());
        assertEquals("db2", create.getName());
        // The property name driver is uppercased to DRIVER, while the quoted value loses its
        // quotes and keeps its case.
        assertEquals("DRIVER", create.getProperty(0).name);
        assertEquals("jdbc:x:y", create.getProperty(1).value);
    }

    @Test
    public void badSqlIsRefusedWithItsPosition() {
        // Positions are zero-based character offsets; 13 is the length of SELECT * FROM, so the
        // error points at the end of input.
        assertError("SELECT * FROM", "A table name is expected at position 13");
        assertError("SELECT a FROM t WHERE", "Unknown token end of statement encountered during parsing at position 21");
        assertError("SELECT 'abc", "Unterminated ' starting at position 7");
        // x is read as the alias of t, so y at offset 18 is the unexpected word.
        assertError("SELECT a FROM t x y", "Unexpected y at position 18");
        assertError("USE", "A database name is expected at position 3");
    }

    /**
     * fail throws AssertionError, not DriverException, so a statement that parses makes the test
     * fail instead of being caught.
     */
    private static void assertError(String sql, String message) {
        try {
            new SqlTokenizer(sql).parseStatement();
            fail(sql);
        } catch (DriverException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
