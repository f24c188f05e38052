/*
 * Applies criteria minimization to statements that qualify and hands statements with nested
 * statements to a nested rewriter that shares the same errors list. Failures are collected rather
 * than propagated.
 */
package GarbeVex;

import java.util.List;

final class CriteriaExecutor extends StatementRewriter
{

  private ConnectionOptions options;

  public CriteriaExecutor(DriverConnection connection, ConnectionOptions options, List<Exception> exceptions)
  {
    super(RewriteKind.MinimizeCriteria, connection, exceptions);
    this.options = options;
  }

  @Override
  protected boolean isApplicable(SqlStatement statement)
  {
    return isCriteriaTarget(statement) || hasNestedStatements(statement);
  }

  @Override
  public void apply(SqlStatement stmt, RewriteContext context)
  {
    if(isCriteriaTarget(stmt))
      try
      {
        boolean isBooleanNegatable = false;
        // Negation is enabled only when QueryEngineMode equals CaseSensitive, ignoring case; null
        // options leave it false.
        if(options != null)
          isBooleanNegatable = StringUtil.equalsIgnoreCase("CaseSensitive", options.get("QueryEngineMode"));
        (new CriteriaMinimizer(isBooleanNegatable)).minimize(new StatementHolder(stmt));
      }
      catch(Exception ex)
      {
        errors.add(ex);
      }
    else
    if(hasNestedStatements(stmt))
      (new NestedStatementRewriter(null, errors)).rewriteNested(stmt, connection, context);
  }
}
