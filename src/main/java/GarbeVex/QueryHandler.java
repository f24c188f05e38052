package GarbeVex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Sends a query (request attribute "QUERY", a ParameterizedQuery) to the service: a parameter set
 * as baseClause/resultsPath, a navigation view as Parent(key)/Prop with the parent's key from the
 * WHERE, else the table's link. Leaves "PATH" and "RESULT" (the JSON answer) on the request.
 */
public abstract class QueryHandler {
    protected final Hashtable<String, String> settings = new Hashtable<>();
    protected ResourceResolver metadata;
    protected NavigationOptions resultOptions = new NavigationOptions();
    protected boolean unpaged;
    protected String baseClause;
    protected String countClause;
    protected String resultsPath;
    protected String operation;
    /** The time zone dates in key values are read in. */
    protected String timeZone;
    protected final Hashtable<String, String> inputParameters = new Hashtable<>();

    protected void prepare(ServiceRequest request) {
        metadata = (ResourceResolver) request.getAttribute("CATALOG");
        timeZone = SettingsUtil.nvl(request.getSettings().get("TimeZone"), java.util.TimeZone.getDefault().getID());
    }

    /** The service's OData version. */
    protected double getVersion() {
        return metadata.getVersion();
    }

    protected void execute(ServiceRequest request) throws ServiceException {
        ParameterizedQuery query = (ParameterizedQuery) request.getAttribute("QUERY");
        ResourceInfo table = ResourceResolver.resolve(request, query.getTableReference(), true);
        String path = table.getProperty("other:TableHref");
        if (resultOptions.isNavigationSet()) {
            path = baseClause + "/" + resultsPath;
        } else if (SettingsUtil.contains(table.getProperty("other:TableKind"), "navigation", true)) {
            ColumnDefinition[] columns = ResourceResolver.getColumns(metadata, table.getCatalog(), table.getSchema(), table.getName());
            ArrayList<String> missing = new ArrayList<>();
            ParameterUtils.collectNavigationKeys(columns, table, new ArrayList<>(), missing, query);
            if (!missing.isEmpty()) {
                String names = SettingsUtil.join(", ", SettingsUtil.toArray(missing));
                throw ErrorFactory.toServiceException(ErrorBuilder.create(settings.get("requiredwheremessage"), names)
                        .with("exception.required_columns", names).code(393218).category(ErrorCategory.SQL).build());
            }
            List<String> keys = new ArrayList<>();
            for (ColumnDefinition c : columns) {
                if (!SettingsUtil.isEmpty(c.getProperty("other:parententityset"))) {
                    keys.add(c.getProperty("other:internalcolumnname") + "=" + ValueFormatter.format(c.getProperty("other:internaldatatype"),
                            ConfigParser.getValue(query, c.getName()), getVersion(), "", false, "yyyy-MM-dd",
                            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.fffzzz", timeZone, true));
                }
            }
            int slash = path.lastIndexOf('/');
            path = path.substring(0, slash) + "(" + ResourceResolver.keyPredicate(keys) + ")" + path.substring(slash);
        }
        request.setAttribute("PATH", path);
        request.setAttribute("RESULT", request.get(path));
    }

    /** Adds the columns a request must select to the prefix ("$select" list); here as it is. */
    protected String appendColumns(String prefix, List<ColumnInfo> columns, boolean doFilter, boolean doNegate)
            throws ServiceException {
        return prefix;
    }

    protected boolean isKeyColumn(ColumnInfo column) {
        return column.isKey();
    }
}
