package GarbeVex;

import java.util.Collections;
import java.util.List;

/** A table of FROM or JOIN: a name or a derived statement, an alias, and for a join its kind and ON. */
public class TableRef extends Expression {
    private String name;
    private final SqlStatement statement;
    private String joinType;
    private Condition condition;

    public TableRef(String name) {
        this.name = name;
        this.statement = null;
    }

    public TableRef(SqlStatement derived) {
        this.statement = derived;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The derived statement, or null for a named table. */
    public SqlStatement getStatement() {
        return statement;
    }

    /** INNER, LEFT, RIGHT, FULL or CROSS for a join; null for the FROM table. */
    public String getJoinType() {
        return joinType;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setJoin(String joinType, Condition condition) {
        this.joinType = joinType;
        this.condition = condition;
    }

    @Override
    public List<? extends XmlNode> children() {
        return statement == null ? Collections.emptyList() : Collections.singletonList(statement);
    }

    @Override
    public void write(SqlWriter writer) throws Exception {
        if (statement != null)
            writer.operand(statement, true);
        else
            writer.name(name);
        if (alias != null)
            writer.write(" AS ").name(alias);
    }
}
