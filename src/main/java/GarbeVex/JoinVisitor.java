package GarbeVex;

import java.util.List;

/** Runs the whole rewrite pipeline on the derived tables that are operands of joins. */
final class JoinVisitor extends QueryVisitor {
    JoinVisitor(QueryVisitor parent, List<Exception> errors) {
        super(parent, errors);
    }

    @Override
    public void visit(QueryNode node, DataProvider provider, VisitContext context) {
        if (node instanceof JoinNode)
            visitJoin((JoinNode) node, provider, context);
    }

    void visitJoin(JoinNode node, DataProvider provider, VisitContext context) {
        for (TableRef join : node.getJoins())
            if (join.getStatement() != null)
                errors.addAll(context.rewrite(join.getStatement()));
    }
}
