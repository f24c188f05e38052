/*
 * Handles a query against a navigation resource: process resolves the resource and its columns,
 * then sets up either parameterized-navigation keys or a navigation-set search clause, fills the
 * result options and runs the base execution. Where-clause rules are enforced twice: columns found
 * missing during setup fail the request before execution, and a database failure is restated as
 * the list of required columns. appendColumns extends a column list according to key-column
 * filters.
 */
package GarbeVex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavigationQueryHandler extends QueryHandler implements RequestProcessor
{

  public NavigationQueryHandler()
  {
    columns = null;
    resourceInfo = null;
    query = null;
    requiresWhere = false;
    isNavigationSet = false;
    parameterNames = new ArrayList<>();
    missingWhereColumns = new ArrayList<>();
    requiredColumns = new ArrayList<>();
  }

  @Override
  public void process(ServiceRequest request)
    throws ServiceException
  {
    super.prepare(request);
    NavigationSupport.registerMessages(settings);
    query = (ParameterizedQuery)request.getAttribute("QUERY");
    // The query counts as unpaged only when both limit and offset are -1.
    unpaged = (query.getLimit() == -1) && (query.getOffset() == -1);
    resourceInfo = ResourceResolver.resolve(request, query.getTableReference(), true);
    settings.put("keynotfoundmessage", "Syntax error in resource path at position .");
    resultOptions = new NavigationOptions();
    boolean isParameterizedNavProp = StringUtil.toBoolean(resourceInfo.getProperty("other:isParameterizedNavProp"), false);
    columns = ResourceResolver.getColumns(metadata, resourceInfo.getCatalog(), resourceInfo.getSchema(), resourceInfo.getName());
    if (isParameterizedNavProp)
      configureParameterized();
    else
      configureNavigationSet();
    // Key names go to the result options only for a parameterized navigation property, or for a
    // where-requiring resource that did not become a navigation set.
    if ((!isNavigationSet) && ((requiresWhere) || (isParameterizedNavProp)))
      resultOptions.setKeyNames(StringUtil.toArray(parameterNames));
    resultOptions.setRequiresWhere(requiresWhere);
    resultOptions.setNavigationSet(isNavigationSet);
    // Runs after configuration, so any columns gathered into missingWhereColumns during setup stop
    // the request here, before any query is executed.
    checkMissingWhereColumns();
    try
    {
      super.execute(request);
    }
    catch (ServiceException e)
    {
      if ((requiresWhere) && (!requiredColumns.isEmpty()))
      {
        String errMsg = e.getMessage();
        // Only a failure whose message contains the DB-query error text is restated with the
        // required columns; any other ServiceException is rethrown unchanged.
        if (StringUtil.contains(errMsg, "Error while executing a DB query.", true))
        {
          String message = StringUtil.join(", ", StringUtil.toArray(requiredColumns));
          throw ErrorFactory.toServiceException(ErrorBuilder.create("The query requires {0} in the where clause.", message).with("prod.table.qualifier", ResourceResolver.getQualifiedName(resourceInfo)).with("exception.required_columns", message).code(393218).category(ErrorCategory.SQL).build());
        }
      }          
      throw e;
    }
  }

  private void configureNavigationSet() throws ServiceException
  {
    StringBuilder clauseBuffer = new StringBuilder();
    requiresWhere = NavigationSupport.hasParametersEntity(resourceInfo);
    // The builder writes the clause into clauseBuffer and receives parameterNames and
    // requiredColumns, and its result decides whether the resource is handled as a navigation set.
    isNavigationSet = NavigationSupport.buildParameterClause(clauseBuffer, resourceInfo, columns, query.getCriteria(), timeZone, getVersion(), parameterNames, requiredColumns);
    if (isNavigationSet)
    {
      String resultsProperty = resourceInfo.getProperty("other:ResultsProperty");
      String qualifyingClause = clauseBuffer.toString();
      // The same clause serves as both the base clause and the count clause.
      baseClause = (this.countClause = qualifyingClause);
      resultsPath = resultsProperty;
      operation = "search";
      resultOptions.setCollection(true);
      resultOptions.setKind("navigation_set");
      settings.put("navigationType", "Collection");
      settings.put("parentType", "EntitySet");
      NavigationSupport.collectInputParameters(columns, inputParameters, query.getCriteria());
    }          
  }

  private void configureParameterized() throws ServiceException
  {
    NavigationSupport.collectNavigationKeys(columns, resourceInfo, parameterNames, missingWhereColumns, query.getCriteria());
  }  
  
  @Override
  protected String appendColumns(String prefix, List<ColumnInfo> columns, boolean doFilter, boolean doNegate) throws ServiceException
  {
    if (StringUtil.isEmpty(prefix))
      return prefix;
    // A prefix containing '*' already selects all columns and is returned unchanged.
    if (prefix.indexOf('*') == -1)
    {
      String prep = prefix;
      Iterator i = columns.iterator();
      while (i.hasNext())
      {
        ColumnDefinition column = (ColumnDefinition)i.next();
        String columnName = ColumnNames.nameOf(column);
        // The check is a plain substring search over prep, so a name already present anywhere in
        // it is skipped. Without doFilter every visible column qualifies, doFilter alone keeps key
        // columns, and doNegate keeps non-key columns; e.g. prefix "Id" with columns Id and Name
        // and no filter gives "Id,Name" if Name is visible.
        if (prep.indexOf(columnName) == -1)
          if (((!doFilter) || ((doFilter) && (!doNegate) && (isKeyColumn(column))) || ((doNegate) && (!isKeyColumn(column)))) && (NavigationSupport.isVisibleParameter(column, requiresWhere)))
            prep = prep + "," + columnName;
      }
      return prep;
    }
    return prefix;
  }

  private void checkMissingWhereColumns() throws ServiceException
  {
    if (!missingWhereColumns.isEmpty())
    {
      String message = StringUtil.join(", ", StringUtil.toArray(missingWhereColumns));
      throw ErrorFactory.toServiceException(ErrorBuilder.create("The query requires {0} in the where clause.", message).with("prod.table.qualifier", ResourceResolver.getQualifiedName(resourceInfo)).with("exception.required_columns", message).code(393218).category(ErrorCategory.SQL).build());
    }
  }

  /**
   * These lists are created once per handler, handed to the NavigationSupport calls during setup,
   * and read when building key names and error messages.
   */
  private final ArrayList<String> parameterNames;
  private final ArrayList<String> missingWhereColumns;
  private final ArrayList<String> requiredColumns;
  private ColumnDefinition[] columns;
  private ResourceInfo resourceInfo;
  private ParameterizedQuery query;
  private boolean requiresWhere;
  private boolean isNavigationSet;
}
