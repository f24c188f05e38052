/*
 * Runs SELECT statements that read no table through SqlTokenizer and SelectExecutor, then checks
 * the values they return. The cases cover NULL in conditions, numeric result types, UNION,
 * aggregates and error messages. run names its arguments @1, @2, … in order and binds them into
 * the SQL text before parsing, then returns every row.
 */
package GarbeVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.List;
import org.junit.Test;

/** The evaluator's rules on statements that read no table. */
public class ExecEvaluatorTest {

    private static List<Object[]> run(String sql, Object... values) throws QueryException {
        ParamList pars = new ParamList();
        for (int i = 0; i < values.length; i++) {
            pars.add(new Param("@" + (i + 1), values[i]));
        }
        QueryStatement query = (QueryStatement) new SqlTokenizer(ConfigParser.bindParameters(sql, pars)).parseStatement();
        return new SelectExecutor(null, pars).run(query).getRows();
    }

    @Test
    public void nullMakesConditionsUnknown() throws Exception {
        // LIKE takes the dot literally and _ as any single character. NULL in an IN test, or under
        // NOT, gives null rather than false.
        assertArrayEquals(new Object[] {true, false, null, null, true, null},
                run("SELECT 'a.c' LIKE 'a_c', 'abc' LIKE 'a.c', NULL IN (1), 2 NOT IN (1, NULL), 3 IN (1, 3), NOT (NULL = 1)").get(0));
        // With both parameters null, each side of OR is unknown, so WHERE drops the only row.
        assertEquals(0, run("SELECT 1 WHERE NOT (? = 1) OR ? > 0", null, null).size());
    }

    @Test
    public void arithmeticKeepsIntegersAndDecimals() throws Exception {
        // Integer operands stay Integer and a decimal operand gives BigDecimal. MOD keeps the
        // dividend's sign (-7 mod 3 is -1). An int product past the int range becomes Long, and +
        // with a string concatenates.
        assertArrayEquals(new Object[] {3, new BigDecimal("3.5"), 1, -1, 3000000000L, "x1"},
                run("SELECT 1 + 2, 7.0 / 2, 7 % 2, MOD(-7, 3), 1500000000 * 2, 'x' + 1").get(0));
    }

    @Test
    public void unionAndAggregates() throws Exception {
        // UNION removes the duplicate row; UNION ALL keeps both.
        assertEquals(1, run("SELECT 1 UNION SELECT 1").size());
        assertEquals(2, run("SELECT 1 UNION ALL SELECT 1").size());
        // COUNT(*) over the single implicit row is 1; SUM over nothing but NULL is null.
        assertArrayEquals(new Object[] {1, null}, run("SELECT COUNT(*), SUM(NULL)").get(0));
    }

    @Test
    public void badNamesAndMissingValuesFail() {
        expect("SELECT FOO(1)", "The function FOO is not supported.");
        expect("SELECT Nope", "Column Nope not found.");
        expect("SELECT ? + 1", "No value was given for the parameter ?.");
        expect("SELECT SIGN(1, 2)", "The function SIGN takes 1 to 1 arguments, but 2 were given.");
    }

    private static void expect(String sql, String message) {
        try {
            run(sql);
            fail(sql);
        } catch (QueryException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
