/*
 * Compares rewritten SQL text with expected text for StatementParser.translate and
 * ProtocolAdapter.transform. Most checks go through a helper that builds a parser from a null
 * first argument and a catalog lambda. The checks cover table casing, constant aggregates, alias
 * substitution, DISTINCT over one aggregate and negation push-down. They then check rewriting
 * inside subqueries, unions and UPDATE. The last test covers the adapter's listener callback and
 * its refusal of more than one statement.
 */
package GarbeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Each rewriter of the pipeline, SQL text in, SQL text out, against a fixed list of table names. */
public class RewritePipelineTest {
    /**
     * DataProvider is used as a functional interface whose one method yields the known table
     * names. Expected outputs take their casing from this list: PRODUCTS and categories come back
     * as Products and Categories.
     */
    private static final DataProvider CATALOG = () -> Arrays.asList("Products", "Categories");

    private static String translate(String sql) {
        // Builds a new parser on every call, in the default mode where NOT over a bare column
        // stays as written. The case-sensitive check builds its own instance.
        return new StatementParser(null, CATALOG).translate(sql);
    }

    @Test
    public void tableNamesTakeTheCatalogSpelling() {
        // Besides the respelled tables, implicit aliases gain AS and a bare JOIN is written as
        // INNER JOIN.
        assertEquals("SELECT p.Name FROM Products AS p INNER JOIN Categories AS c ON p.Cat = c.Id",
                translate("SELECT p.Name FROM PRODUCTS p JOIN categories c ON p.Cat = c.Id"));
    }

    @Test
    public void aggregatesOfConstantsBecomeTheConstant() {
        // MAX of a constant is the constant whatever the row count, so MAX(5) becomes 5 and the
        // alias m is kept.
        assertEquals("SELECT 5 AS m FROM Products", translate("SELECT MAX(5) AS m FROM products"));
        // COUNT(DISTINCT 1) folds to 1, while COUNT(DISTINCT Name) on a column stays. SUM(2) also
        // stays, since its value is 2 times the row count, e.g. 6 for three rows.
        assertEquals("SELECT 1 AS k, COUNT(DISTINCT Name), SUM(2) FROM Products",
                translate("SELECT COUNT(DISTINCT 1) AS k, COUNT(DISTINCT Name), SUM(2) FROM Products"));
        // With no FROM, the GROUP BY, HAVING and ORDER BY on the constant alias are all dropped,
        // leaving only the select list.
        assertEquals("SELECT 1 AS a", translate("SELECT 1 AS a GROUP BY a HAVING a > 0 ORDER BY a"));
    }

    @Test
    public void aliasesInGroupOrderHavingBecomeTheirItems() {
        // The aliases c and n are replaced by Category and COUNT(*) in GROUP BY, HAVING and ORDER
        // BY, and DESC is kept. The select list keeps its aliases.
        assertEquals("SELECT Category AS c, COUNT(*) AS n FROM Products GROUP BY Category HAVING COUNT(*) > 1"
                + " ORDER BY Category DESC",
                translate("SELECT Category AS c, COUNT(*) AS n FROM Products GROUP BY c HAVING n > 1 ORDER BY c DESC"));
    }

    @Test
    public void distinctOfOneAggregateBecomesLimitOne() {
        // A DISTINCT over one aggregate with no GROUP BY yields one row, so it becomes LIMIT 1.
        // The next two asserts keep DISTINCT for a plain column and when GROUP BY is present.
        assertEquals("SELECT COUNT(*) FROM Products LIMIT 1", translate("SELECT DISTINCT COUNT(*) FROM Products"));
        assertEquals("SELECT DISTINCT Name FROM Products", translate("SELECT DISTINCT Name FROM Products"));
        assertEquals("SELECT DISTINCT COUNT(*) FROM Products GROUP BY Category",
                translate("SELECT DISTINCT COUNT(*) FROM Products GROUP BY Category"));
    }

    @Test
    public void derivedTablesInJoinsAreRewritten() {
        // Inside the derived table of the LEFT OUTER JOIN, written back as LEFT JOIN, MAX(3) folds
        // to 3, NOT a = 1 becomes a <> 1 and the table name is respelled.
        assertEquals("SELECT * FROM Products AS p LEFT JOIN (SELECT 3 AS z FROM Categories WHERE a <> 1) AS d ON p.Id = d.z",
                translate("SELECT * FROM products p LEFT OUTER JOIN (SELECT MAX(3) AS z FROM categories WHERE NOT a = 1) d"
                        + " ON p.Id = d.z"));
    }

    @Test
    public void negationIsPushedDown() throws Exception {
        // NOT over AND becomes OR of the inverted comparisons: > turns into <= and = into <>.
        assertEquals("SELECT * FROM Products WHERE Price <= 10 OR Category <> 'A'",
                translate("SELECT * FROM Products WHERE NOT (Price > 10 AND Category = 'A')"));
        // NOT over OR becomes AND: IS NULL turns into IS NOT NULL and IN into NOT IN. The three
        // NOTs on LIKE reduce to one, kept as NOT (...).
        assertEquals("SELECT * FROM Products WHERE a IS NOT NULL AND b NOT IN (1, 2) AND NOT (c LIKE 'x%')",
                translate("SELECT * FROM Products WHERE NOT (a IS NULL OR b IN (1, 2) OR NOT NOT c LIKE 'x%')"));
        // Boolean negation only with QueryEngineMode=CaseSensitive.
        assertEquals("SELECT * FROM Products WHERE NOT Active", translate("SELECT * FROM Products WHERE NOT Active"));
        // A separate instance keeps the case-sensitive setting out of the translate helper; with
        // it set, NOT Active is written as a comparison with FALSE.
        StatementParser caseSensitive = new StatementParser(null, CATALOG);
        caseSensitive.setCaseSensitive(true);
        assertEquals("SELECT * FROM Products WHERE Active = FALSE",
                caseSensitive.translate("SELECT * FROM Products WHERE NOT Active"));
        // The negator does not invert the operator ~, so the NotCondition is returned as it is.
        Condition custom = new ComparisonCondition(new ColumnExpr("a"), "~", new ColumnExpr("b"));
        assertTrue(new ExpressionNegator().transform(new NotCondition(custom)) instanceof NotCondition);
    }

    @Test
    public void nestedStatementsAreReached() {
        // The subquery inside IN is rewritten too: DISTINCT MAX(Id) becomes MAX(Id) with LIMIT 1.
        assertEquals("SELECT * FROM Products WHERE Id IN (SELECT MAX(Id) FROM Categories LIMIT 1)",
                translate("SELECT * FROM products WHERE Id IN (SELECT DISTINCT MAX(Id) FROM categories)"));
        // Each branch of UNION ALL is rewritten on its own, e.g. NOT a < 1 becomes a >= 1.
        assertEquals("SELECT 1 FROM Products WHERE a >= 1 UNION ALL SELECT 2 FROM Categories WHERE b <> 2",
                translate("SELECT 1 FROM products WHERE NOT a < 1 UNION ALL SELECT 2 FROM categories WHERE NOT b = 2"));
        // The WHERE of an UPDATE is reached as well: NOT Id <> ? becomes Id = ?, and the ? markers
        // are kept.
        assertEquals("UPDATE Products SET Price = ? WHERE Id = ?",
                translate("UPDATE products SET Price = ? WHERE NOT Id <> ?"));
    }

    @Test
    public void protocolAdapterTranslatesAndReportsToItsListener() {
        List<String> seen = new ArrayList<>();
        // Only receiveData records anything, because this test checks just the text delivered to
        // the listener.
        ConnectionListener listener = new ConnectionListener() {
            public void requestAccess(int direction, boolean[] access) { }
            public void notifyStatus(int direction) { }
            public void requestLogin(String server, int port, int authType, String username, boolean[] flag) { }
            public void selectMechanism(String[] mechanisms, boolean[] flag) { }
            public void reportCapabilities(int controllerType, String[] caps) { }
            public void receiveData(byte[] data, String reserved, long checksum, int type) {
                seen.add(new String(data));
            }
        };
        String sql = "SELECT Category AS c, COUNT(*) FROM Products GROUP BY c ORDER BY c";
        String text = new ProtocolAdapter(listener).transform(sql);
        assertEquals("SELECT Category AS c, COUNT(*) FROM Products GROUP BY Category ORDER BY Category", text);
        // The listener is called exactly once, with bytes equal to the returned text.
        assertEquals(Arrays.asList(text), seen);
        try {
            // An adapter built without a listener still translates. Two statements separated by a
            // semicolon must raise TranslationException, and assertTrue(false) fails the test if
            // none comes.
            new ProtocolAdapter().transform("SELECT 1; SELECT 2");
            assertTrue(false);
        } catch (TranslationException expected) {
            assertEquals("Multiple statements are not allowed.", expected.getMessage());
        }
    }
}
