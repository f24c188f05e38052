/*
 * Represents two queries joined by UNION or UNION ALL. The parser builds chains from left to
 * right, so A UNION B UNION C nests as (A UNION B) UNION C. Both sides are exposed as children,
 * and write turns the node back into SQL with the operator between them.
 */
package GarbeVex;

import java.util.Arrays;
import java.util.List;

/** left UNION [ALL] right. */
public class SetOperation extends QueryStatement implements CompoundNode {
    private final QueryStatement left;
    private final QueryStatement right;
    private final boolean all;

    public SetOperation(QueryStatement left, boolean all, QueryStatement right, ParseOptions options) {
        super(options);
        this.type = StatementType.UNION;
        this.left = left;
        this.all = all;
        this.right = right;
    }

    @Override
    public QueryStatement getLeft() {
        return left;
    }

    @Override
    public QueryStatement getRight() {
        return right;
    }

    public boolean isAll() {
        return all;
    }

    @Override
    public List<? extends XmlNode> children() {
        return Arrays.asList(left, right);
    }

    @Override
    public void write(SqlWriter writer) throws Exception {
        // Nothing is put in parentheses, so nested set operations print as one flat chain.
        writer.write(left).write(all ? " UNION ALL " : " UNION ").write(right);
    }
}
