package GarbeVex;

import java.util.List;

/**
 * For a SELECT DISTINCT of one aggregate column and no GROUP BY, DISTINCT is dropped and LIMIT 1 is
 * set.
 */
final class NumberLiteralVisitor extends QueryVisitor
{
	private static final LiteralNode ONE 
		= new LiteralNode(new Token(TokenType.NUMBER, "1"));

	public NumberLiteralVisitor(
		QueryVisitor parent, List<Exception> e)
	{
		super(parent, e);
	}

	@Override
	public void visit(QueryNode tok, DataProvider provider, VisitContext context)
		throws Exception
	{
		// Compound nodes are walked on both sides, so every select inside them gets the same
		// rewrite.
		if (tok instanceof CompoundNode)
		{
			visit(((CompoundNode)tok).getLeft(), provider, context);
			visit(((CompoundNode)tok).getRight(), provider, context);
		}
		else
		{
			new NodeProcessor(this, errors, provider, context).processSafely(tok);

			// Any node here that is not compound is cast to SelectNode, so other node types throw
			// ClassCastException.
			SelectNode funcToken = (SelectNode)tok;

			// A select without FROM is left as it is.
			if (funcToken.getFrom() == null)
			{
				return;
			}

			if (funcToken.isDistinct() && !funcToken.getGroupByFlag() &&
				funcToken.getColumns().size() == 1 &&
				funcToken.getColumns().get(0) instanceof AggregateNode)
			{
				funcToken.setDistinct(false);
				funcToken.setLimit(ONE);
			}
		}
	}
}
