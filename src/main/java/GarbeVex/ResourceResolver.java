package GarbeVex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The catalog of one connection, read from the service's $metadata once (on first use).
 * <ul>
 * <li>{@code new ResourceResolver(ConnectionSettings)}: URL, User, Password, UseSimpleNames,
 * ParametersEntitySets apply;</li>
 * <li>{@link #getTableNames()}: the entity sets; {@link #getViewNames()}: the rows of
 * ODataViewsReader (navigation views Parent_Prop and parameterized views);</li>
 * <li>{@link #getColumnList(String)}: the columns of a table or view (ParameterEntityVisitor;
 * a parameterized view has "Parameters_" columns);</li>
 * <li>{@link #fetchRows(String, Map)}: the rows of a table or view as column name to text (null
 * for JSON null), given the column = value equalities of the WHERE (a view needs its keys or
 * parameters there: else "The query requires {0} in the where clause.");
 * {@link #buildPath(String, Map)}: only the request path;</li>
 * <li>{@link #update(String, Map, Map)}: PATCH of one entity by its key.</li>
 * </ul>
 * Unknown names raise QueryException "Table {0} not found.".
 */
public class ResourceResolver {
    private final ConnectionSettings settings;
    private String metadataText;
    private Metadata model;
    private final Map<String, ResourceInfo> tables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, ResourceInfo> views = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<String> tableNames = new ArrayList<>();
    private final List<String> viewNames = new ArrayList<>();
    private final Map<String, ColumnDefinition[]> columns = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public ResourceResolver(ConnectionSettings settings) {
        this.settings = settings;
    }

    private synchronized void load() throws QueryException {
        if (model != null) {
            return;
        }
        ServiceRequest source = new ServiceRequest(settings);
        metadataText = source.send("GET", "$metadata", null);
        MetadataBuilder builder = new MetadataBuilder();
        parse(builder);
        Metadata metadata = builder.build();
        new ODataViewsReader().read(new BaseReader.RowSink() {
            private ResourceInfo row = new ResourceInfo();

            public void setValue(String name, String value) {
                row.setProperty(name, value);
            }

            public void commitRow() {
                views.put(row.getName(), row);
                viewNames.add(row.getName());
                row = new ResourceInfo();
            }

            public void loadMetadata(MetadataBuilder builder, ServiceRequest request) throws ReaderException {
                parse(builder);
            }

            public ServiceRequest getSource() {
                return source;
            }
        });
        BaseReader.ReaderSettings readerSettings = new BaseReader.ReaderSettings(settings);
        boolean useSimpleNames = readerSettings.getBoolean("UseSimpleNames", false);
        for (Schema schema : metadata.schemas) {
            for (EntitySet set : schema.entitySets) {
                String name = useSimpleNames ? SettingsUtil.simplifyName(set.name) : set.name;
                if (!views.containsKey(name)) {
                    ResourceInfo t = new ResourceInfo();
                    t.setProperty("TableName", name);
                    t.setProperty("TableType", "TABLE");
                    t.setProperty("CatalogName", readerSettings.getCatalogName());
                    t.setProperty("SchemaName", readerSettings.getSchemaName());
                    t.setProperty("other:TableRealName", set.name);
                    t.setProperty("other:TableHref", set.name);
                    t.setProperty("other:TableKind", set.isSingleton ? "Singleton" : "EntitySet");
                    tables.put(name, t);
                    tableNames.add(name);
                }
            }
        }
        model = metadata;
    }

    private void parse(MetadataBuilder builder) throws ReaderException {
        try {
            ParserWrapper parser = new ParserWrapper(builder);
            parser.setText(metadataText);
            parser.close();
        } catch (RuntimeException e) {
            throw new ReaderException(new ErrorInfo(ErrorCategory.DATA_SOURCE, 0,
                    "Cannot read the service's $metadata: " + SettingsUtil.getMessage(e)), e);
        }
    }

    public List<String> getTableNames() throws QueryException {
        load();
        return tableNames;
    }

    public List<String> getViewNames() throws QueryException {
        load();
        return viewNames;
    }

    public double getVersion() {
        return model.version;
    }

    public ResourceInfo getResource(String name) throws QueryException {
        load();
        ResourceInfo t = views.containsKey(name) ? views.get(name) : tables.get(name);
        if (t == null) {
            throw ErrorFactory.create(ErrorBuilder.create("Table {0} not found.", name).category(ErrorCategory.SQL).build());
        }
        return t;
    }

    public List<ColumnInfo> getColumnList(String table) throws QueryException {
        return List.of(getColumns(this, null, null, table));
    }

    /** The request path of a query on the table with these WHERE equalities. */
    public String buildPath(String table, Map<String, String> where) throws QueryException {
        return (String) run(table, where).getAttribute("PATH");
    }

    public List<Map<String, String>> fetchRows(String table, Map<String, String> where) throws QueryException {
        ServiceRequest request = run(table, where);
        ResponseElement result = (ResponseElement) request.getAttribute("RESULT");
        ResponseElement value = result.get("value");
        List<Map<String, String>> rows = new ArrayList<>();
        ParameterizedQuery query = (ParameterizedQuery) request.getAttribute("QUERY");
        ColumnDefinition[] cols = getColumns(this, null, null, table);
        for (ResponseElement entity : value == null ? List.of(result) : value.getChildren()) {
            Map<String, String> row = entity.toMap();
            // parameters and parent keys are not in the answer: they are what the WHERE gave
            for (ColumnDefinition c : cols) {
                if (!row.containsKey(c.getName()) && query.getValue(c.getName()) != null) {
                    row.put(c.getName(), query.getValue(c.getName()));
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private ServiceRequest run(String table, Map<String, String> where) throws QueryException {
        ServiceRequest request = new ServiceRequest(settings);
        request.setAttribute("CATALOG", this);
        request.setAttribute("QUERY", new ParameterizedQuery(getResource(table).getName(), where, -1, -1));
        try {
            new NavigationQueryHandler().process(request);
        } catch (ServiceException e) {
            throw ErrorFactory.wrap(e);
        }
        return request;
    }

    /** PATCHes the entity of that key (column to value) with the values (column to text, null for null). */
    public void update(String table, Map<String, String> key, Map<String, String> values) throws QueryException {
        try {
            patch(table, key, values);
        } catch (DataSourceException e) {
            throw ErrorFactory.wrap(e);
        }
    }

    private void patch(String table, Map<String, String> key, Map<String, String> values) throws DataSourceException {
        ResourceInfo t = getResource(table);
        ColumnDefinition[] cols = getColumns(this, null, null, table);
        List<String> keys = new ArrayList<>();
        StringBuilder body = new StringBuilder("{");
        for (ColumnDefinition c : cols) {
            String type = c.getProperty("other:internaldatatype");
            if (c.isKey() && key.containsKey(c.getName())) {
                keys.add(c.getName() + "=" + ValueFormatter.format(type, key.get(c.getName()), getVersion(), "", false,
                        "", "", "", "", true));
            }
            if (values.containsKey(c.getName())) {
                String v = values.get(c.getName());
                int valueType = v == null ? JsonValueTypes.NULL : type.matches("Edm\\.(Int\\d+|Byte|SByte|Decimal|Double|Single)")
                        ? JsonValueTypes.NUMBER : type.equals("Edm.Boolean") ? JsonValueTypes.BOOLEAN : JsonValueTypes.STRING;
                body.append(body.length() == 1 ? "" : ",").append('"').append(c.getName()).append("\":");
                new ResponseElement(JsonValueTypes.SCALAR, c.getName(), v, valueType, null).appendTo(body);
            }
        }
        new ServiceRequest(settings).patch(t.getProperty("other:TableHref") + "(" + keyPredicate(keys) + ")", body.append('}').toString());
    }

    /** An entity's key predicate from its Name=value pairs: a one-part key is its value alone. */
    static String keyPredicate(List<String> keys) {
        return keys.size() == 1 ? keys.get(0).substring(keys.get(0).indexOf('=') + 1) : String.join(",", keys);
    }

    public static ResourceInfo resolve(ServiceRequest request, String table, boolean required) throws QueryException {
        return ((ResourceResolver) request.getAttribute("CATALOG")).getResource(table);
    }

    public static ColumnDefinition[] getColumns(ResourceResolver catalog, String catalogName, String schemaName, String table)
            throws QueryException {
        ResourceInfo t = catalog.getResource(table);
        if (!catalog.columns.containsKey(t.getName())) {
            ParameterEntityVisitor builder = new ParameterEntityVisitor();
            // the visitor tags the model's properties as it builds, so each build reads its own model
            MetadataBuilder model = new MetadataBuilder();
            try {
                catalog.parse(model);
                builder.initialize(new BuildContext(catalog.settings, model.build().schemas.get(0), t));
            } catch (DataSourceException e) {
                throw ErrorFactory.wrap(e);
            }
            catalog.columns.put(t.getName(), builder.getColumns().toArray(new ColumnDefinition[0]));
        }
        return catalog.columns.get(t.getName());
    }

    public static String getQualifiedName(ResourceInfo table) {
        return SettingsUtil.qualify(table.getSchema(), table.getName());
    }
}
