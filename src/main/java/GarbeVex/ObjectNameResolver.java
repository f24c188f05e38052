/*
 * Rewrites each named FROM and join table of a SELECT to the spelling of a provider table name
 * that matches it ignoring case. Exceptions are added to errors instead of being thrown.
 */
package GarbeVex;

import java.util.ArrayList;
import java.util.List;

/** Gives the named tables of a statement (FROM, joins, nested statements) the catalog's spelling. */
final class ObjectNameResolver extends BaseRewriter {
    ObjectNameResolver(BaseRewriter parent, List<Exception> errors) {
        super(parent, errors);
    }

    void resolve(Statement statement, VisitorContext context, VisitorCallback callback) {
        try {
            // The casts require the context and callback to be the rewrite kinds.
            rewrite(statement, (RewriteContext) context, (RewriteCallback) callback);
        } catch (Exception e) {
            errors.add(e);
        }
    }

    @Override
    public void rewrite(QueryNode node, RewriteContext context, RewriteCallback callback) throws Exception {
        if (rewriteSides(node, context, callback))
            return;
        if (!(node instanceof SelectStatement) || context.getProvider() == null)
            return;
        // The handler processes the node before any names are changed.
        new ErrorCollectingHandler(this, errors, context, callback).processSafely(node);
        SelectStatement statement = (SelectStatement) node;
        List<TableRef> tables = new ArrayList<>(statement.getJoins());
        tables.add(statement.getFrom());
        List<String> names = null;
        for (TableRef table : tables) {
            // Skips a missing FROM and derived tables, which carry a statement in place of a name.
            if (table == null || table.getStatement() != null)
                continue;
            if (names == null)
                names = context.getProvider().getTableNames();
            for (String name : names)
                if (name.equalsIgnoreCase(table.getName()))
                    table.setName(name);
        }
    }
}
