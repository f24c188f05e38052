/*
 * Rule visitor for the NestedJoin rewrite. It passes each node it applies to, cast to JoinNode, to
 * a new parentless JoinVisitor that shares this visitor's error list.
 */
package GarbeVex;

import java.util.List;

final class NestedJoinVisitor extends RuleVisitor
{
	public NestedJoinVisitor(DataProvider provider,
		List<Exception> e)
	{
		super(RewriteKind.NestedJoin, provider, e);
	}

	@Override
	public void apply(QueryNode node, VisitContext context)
	{
		new JoinVisitor(null, errors).visitJoin(
			(JoinNode)node, provider, context);
	}

	@Override
	protected boolean accepts(QueryNode node)
	{
		return matches(node);
	}
}
