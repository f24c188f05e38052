/*
 * A recursive-descent SQL parser that reads tokens from the inherited TokenStream and builds
 * statement and expression trees. parseStatements splits the text on ';' and sends USE, CREATE and
 * UPDATE to their statement classes and everything else to parseQuery; those statement
 * constructors call back into this parser for their clauses. Expressions descend by precedence:
 * OR, AND, NOT and EXISTS, comparisons, + and -, then *, / and %, then unary sign, then primaries.
 * Arithmetic becomes FunctionCall nodes named by the operator, and the operands of logic operators
 * are wrapped as Conditions.
 */
package GarbeVex;

import java.util.ArrayList;
import java.util.List;

/** The SQL parser over a TokenStream: statements (each parses its own clauses) and expressions. */
public class SqlTokenizer extends TokenStream {
    /**
     * Null when the one-argument constructor is used; it is handed to the statement and query
     * nodes built here.
     */
    private final ParseOptions options;

    public SqlTokenizer(String sql) {
        this(sql, null);
    }

    public SqlTokenizer(String sql, ParseOptions options) {
        super(sql);
        this.options = options;
    }

    /** Reads exactly one statement (a trailing ';' is allowed). */
    public SqlStatement parseStatement() {
        List<SqlStatement> statements = parseStatements();
        // Zero statements, from empty text or text of only ';', fail here just as two or more do.
        if (statements.size() != 1)
            throw createError("Exactly one statement is expected, found " + statements.size());
        return statements.get(0);
    }

    /** Reads the statements of the text, separated by ';'. */
    public List<SqlStatement> parseStatements() {
        List<SqlStatement> statements = new ArrayList<>();
        // Empty statements between semicolons are skipped, so ";;SELECT 1;" yields one statement.
        while (!peek().isEnd()) {
            if (accept(";"))
                continue;
            statements.add(parseOne());
            // Only the end of the text or ';' may follow a statement; anything else means the
            // statement stopped before its text did.
            if (!peek().isEnd() && !peek().matches(";"))
                throw createError(Messages.format("Unexpected {0} at position {1}", peek().text, getPosition()));
        }
        return statements;
    }

    private SqlStatement parseOne() {
        try {
            // USE and UPDATE are only peeked at, so their constructors read the keyword
            // themselves, while CREATE is consumed here.
            if (peek().matches("USE"))
                return new UseStatement(this, options);
            if (accept("CREATE"))
                return new CreateDatabaseStatement(this);
            if (peek().matches("UPDATE"))
                return new UpdateStatement(this, options);
            return parseQuery();
        } catch (DriverException e) {
            throw e;
        } catch (Exception e) {
            throw new DriverException(e);
        }
    }

    /** SELECT ... [UNION [ALL] SELECT ...]... */
    public QueryStatement parseQuery() {
        QueryStatement query = new SelectStatement(this, options);
        // Each UNION wraps the query built so far, so the chain nests to the left.
        while (accept("UNION")) {
            boolean all = accept("ALL");
            query = new SetOperation(query, all, new SelectStatement(this, options), options);
        }
        return query;
    }

    public Expression parseSelectItem() {
        Expression item = parseExpression();
        parseAlias(item);
        return item;
    }

    /** A table name or a derived table, with an optional alias. */
    public TableRef parseTable() {
        TableRef table;
        // A parenthesised table is a subquery, and its closing parenthesis must follow it.
        if (accept("(")) {
            table = new TableRef(parseQuery());
            expect(")");
        } else {
            table = new TableRef(parseName());
        }
        parseAlias(table);
        return table;
    }

    /** An optional alias: after AS, or a quoted name or a word that is not a keyword. */
    private void parseAlias(Expression item) {
        // After AS the next token is taken whatever it is. Without AS, a quoted name or a word
        // that is not reserved becomes the alias: in "FROM t x WHERE", x is the alias and WHERE is
        // not.
        if (accept("AS") || peek().getType() == TokenType.QUOTED || peek().getType() == TokenType.WORD && !isReserved(peek().text))
            item.setAlias(next().text);
    }

    public void parseJoins(List<TableRef> joins) {
        while (true) {
            String kind;
            // A comma is read as a cross join and a bare JOIN as an inner join; the loop ends at
            // the first token that starts no join.
            if (accept(","))
                kind = "CROSS";
            else if (accept("JOIN"))
                kind = "INNER";
            else if (peek().matches("INNER") || peek().matches("LEFT") || peek().matches("RIGHT")
                    || peek().matches("FULL") || peek().matches("CROSS")) {
                // The join kind is the keyword in upper case, and OUTER is optional, so LEFT JOIN
                // and LEFT OUTER JOIN give the same kind.
                kind = next().text.toUpperCase();
                accept("OUTER");
                expect("JOIN");
            } else
                return;
            TableRef table = parseTable();
            // ON is optional for every kind of join; without it the condition is null.
            table.setJoin(kind, accept("ON") ? parseCondition() : null);
            joins.add(table);
        }
    }

    /** A number of LIMIT or OFFSET. */
    public int parseCount() {
        Token token = next();
        if (token.getType() != TokenType.NUMBER)
            throw createError(Messages.format("A number is expected at position {0}", token.getPosition()));
        // Integer.parseInt throws on a number too large for an int, such as 3000000000.
        return Integer.parseInt(token.text);
    }

    public Condition parseCondition() {
        return condition(parseExpression());
    }

    public Expression parseExpression() {
        Expression left = parseAnd();
        while (accept("OR"))
            left = new BinaryCondition(condition(left), LogicOp.Or, condition(parseAnd()));
        return left;
    }

    private Expression parseAnd() {
        Expression left = parseNot();
        while (accept("AND"))
            left = new BinaryCondition(condition(left), LogicOp.And, condition(parseNot()));
        return left;
    }

    private Expression parseNot() {
        // NOT calls itself again, so NOT NOT x nests two NotConditions.
        if (accept("NOT"))
            return new NotCondition(condition(parseNot()));
        if (accept("EXISTS")) {
            expect("(");
            QueryStatement query = parseQuery();
            expect(")");
            return new ExistsCondition(query);
        }
        return parseComparison();
    }

    private Expression parseComparison() {
        Expression left = parseAdditive();
        Token token = peek();
        // Only symbol tokens are tried as comparison operators, and a null op means the symbol is
        // not one.
        CompareOp op = token.getType() == TokenType.SYMBOL ? CompareOp.ofSymbol(token.text) : null;
        if (op != null) {
            next();
            // Comparisons do not chain: the right side is a single additive expression, and the
            // result is returned at once.
            return new ComparisonCondition(left, op, parseAdditive());
        }
        if (accept("IS")) {
            boolean not = accept("NOT");
            // Only NULL may follow IS or IS NOT, so forms such as IS TRUE are rejected.
            Token value = next();
            if (!value.matches("NULL"))
                throw createError(Messages.format("NULL expected after IS at position {0}", value.getPosition()));
            return new ComparisonCondition(left, not ? CompareOp.IS_NOT : CompareOp.IS, new LiteralValue(TokenType.NULL, "NULL"));
        }
        // NOT is taken here only when IN or LIKE follows it; otherwise it is left unread.
        boolean not = token.matches("NOT") && (peek(1).matches("IN") || peek(1).matches("LIKE"));
        if (not)
            next();
        if (accept("IN")) {
            expect("(");
            // IN takes either a subquery or a value list, and a list is stored as a FunctionCall
            // with an empty name holding the items.
            Expression list = peek().matches("SELECT") ? parseQuery() : new FunctionCall("", parseArguments());
            expect(")");
            return new ComparisonCondition(left, not ? CompareOp.NOT_IN : CompareOp.IN, list);
        }
        if (accept("LIKE")) {
            Condition like = new ComparisonCondition(left, CompareOp.LIKE, parseAdditive());
            // NOT LIKE becomes a NotCondition around the LIKE, while NOT IN has its own operator.
            return not ? new NotCondition(like) : like;
        }
        return left;
    }

    private Expression parseAdditive() {
        Expression left = parseMultiplicative();
        // The loop keeps + and - left-associative: a - b - c parses as (a - b) - c.
        while (peek().matches("+") || peek().matches("-"))
            left = operator(next().text, left, parseMultiplicative());
        return left;
    }

    private Expression parseMultiplicative() {
        Expression left = parseUnary();
        while (peek().matches("*") || peek().matches("/") || peek().matches("%"))
            left = operator(next().text, left, parseUnary());
        return left;
    }

    private Expression parseUnary() {
        if (accept("-")) {
            // A minus directly before a number folds into a negative literal, so -5 becomes the
            // literal "-5"; before anything else it becomes a one-operand "-" call.
            if (peek().getType() == TokenType.NUMBER)
                return new LiteralValue(TokenType.NUMBER, "-" + next().text);
            return operator("-", parseUnary());
        }
        // A leading plus is dropped.
        accept("+");
        return parsePrimary();
    }

    private Expression parsePrimary() {
        Token token = next();
        switch (token.getType()) {
            case NUMBER:
            case STRING:
            case PARAMETER:
                return new LiteralNode(token);
            case QUOTED:
                return column(token.text);
            case WORD:
                if (token.matches("NULL"))
                    return new LiteralValue(TokenType.NULL, "NULL");
                if (token.matches("TRUE") || token.matches("FALSE"))
                    return new LiteralValue(TokenType.BOOLEAN, token.text.toUpperCase());
                // A word followed by '(' is a function call; any other word is a column name,
                // possibly dotted.
                if (accept("("))
                    return function(token.text);
                return column(token.text);
            default:
                if (token.matches("*"))
                    return new ColumnExpr("*");
                if (token.matches("(")) {
                    // A parenthesised list with commas, such as (1, 2), becomes a FunctionCall
                    // with an empty name, the same shape an IN list takes.
                    Expression inner = peek().matches("SELECT") ? parseQuery() : parseExpression();
                    if (accept(",")) {
                        ExpressionList<Expression> items = parseArguments();
                        items.add(0, inner);
                        inner = new FunctionCall("", items);
                    }
                    expect(")");
                    return inner;
                }
                // When the input has run out, the message says "end of statement" instead of
                // showing the token's text.
                throw createError(Messages.format("Unknown token {0} encountered during parsing at position {1}",
                        token.isEnd() ? "end of statement" : token.text, token.getPosition()));
        }
    }

    /** The rest of a call after "name(": *, DISTINCT x, or arguments. */
    private Expression function(String name) {
        ExpressionList<Expression> args = new ExpressionList<>();
        // A "*" argument becomes a single * column, and DISTINCT takes exactly one expression
        // wrapped in a DISTINCT call.
        if (accept("*"))
            args.add(new ColumnExpr("*"));
        else if (accept("DISTINCT")) {
            ExpressionList<Expression> distinct = new ExpressionList<>();
            distinct.add(parseExpression());
            args.add(new FunctionCall("DISTINCT", distinct));
        } else if (!peek().matches(")"))
            args = parseArguments();
        expect(")");
        // Names that AggregateFunctions contains become AggregateNodes; all other names become
        // plain FunctionCalls.
        return AggregateFunctions.contains(name) ? new AggregateNode(name, args) : new FunctionCall(name, args);
    }

    private ExpressionList<Expression> parseArguments() {
        ExpressionList<Expression> args = new ExpressionList<>();
        // At least one expression is always read, so the empty "()" is handled by the caller, as
        // function does.
        do {
            args.add(parseExpression());
        } while (accept(","));
        return args;
    }

    /** A column after its first name part: [table.]column or table.*. */
    private Expression column(String first) {
        List<String> parts = new ArrayList<>();
        parts.add(first);
        while (accept(".")) {
            Token part = next();
            parts.add(part.text);
        }
        // The last part is the column, and the parts before it, joined with dots, name its table:
        // s.t.c gives table "s.t" and column "c".
        String name = parts.remove(parts.size() - 1);
        return parts.isEmpty() ? new ColumnRef(null, name) : new ColumnRef(new TableRef(String.join(".", parts)), name);
    }

    /** A possibly dotted table name. */
    private String parseName() {
        Token token = next();
        // Only the first part is type-checked; each part after a dot is taken whatever its type.
        if (token.getType() != TokenType.WORD && token.getType() != TokenType.QUOTED)
            throw createError(Messages.format("A table name is expected at position {0}", token.getPosition()));
        StringBuilder name = new StringBuilder(token.text);
        while (accept("."))
            name.append('.').append(next().text);
        return name.toString();
    }

    private static Condition condition(Expression e) {
        // An expression that is not a condition, used where a condition is needed, is wrapped in a
        // BooleanCondition.
        return e instanceof Condition ? (Condition) e : new BooleanCondition(e);
    }

    private static Expression operator(String op, Expression... operands) {
        ExpressionList<Expression> args = new ExpressionList<>();
        for (Expression operand : operands)
            args.add(operand);
        // Operators are represented as calls named by their symbol, so a + b becomes a
        // FunctionCall "+" with two arguments.
        return new FunctionCall(op, args);
    }
}
