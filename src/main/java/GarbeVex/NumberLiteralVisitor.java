/*
 * Walks compound queries left side, then right side, down to their SELECT nodes. Each SELECT goes
 * through a NodeProcessor, which collects errors in the shared list, before the DISTINCT rewrite
 * is checked.
 */
package GarbeVex;

import java.util.List;

/**
 * For a SELECT DISTINCT of one aggregate column and no GROUP BY, DISTINCT is dropped and LIMIT 1 is
 * set.
 */
final class NumberLiteralVisitor extends QueryVisitor
{
	/**
	 * One shared literal 1 is used as the LIMIT for every rewritten query.
	 */
	private static final LiteralNode ONE 
		= new LiteralNode(new Token(TokenType.NUMBER, "1"));

	public NumberLiteralVisitor(
		QueryVisitor parent, List<Exception> e)
	{
		super(parent, e);
	}

	@Override
	public void visit(QueryNode node, DataProvider provider, VisitContext context)
		throws Exception
	{
		if (node instanceof CompoundNode)
		{
			visit(((CompoundNode)node).getLeft(), provider, context);
			visit(((CompoundNode)node).getRight(), provider, context);
		}
		else
		{
			new NodeProcessor(this, errors, provider, context).processSafely(node);

			// Any node that is not compound is treated as a SELECT; a SELECT with no FROM clause
			// is left unchanged.
			SelectNode select = (SelectNode)node;

			if (select.getFrom() == null)
			{
				return;
			}

			if (select.isDistinct() && !select.getGroupByFlag() &&
				select.getColumns().size() == 1 &&
				select.getColumns().get(0) instanceof AggregateNode)
			{
				select.setDistinct(false);
				select.setLimit(ONE);
			}
		}
	}
}
