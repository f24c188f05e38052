/*
 * Turns a catalog table definition and the parsed $metadata schema into an ordered list of column
 * definitions. loadSettings must run before buildModel, because buildModel reads the table row
 * that loadSettings stores. buildModel picks the entity set to read. For a navigation view it adds
 * the parent's keys first through mapLinks, then the target's properties through mapNavigation.
 * addColumn drops any later column whose name repeats, ignoring case, and numbers the rest from 1.
 */
package GarbeVex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

/**
 * Builds the columns of a catalog table from $metadata: an entity set's properties; for a
 * navigation view Parent_Prop first the parent's keys (marked other:internalkey and
 * other:parententityset) and then the target's properties.
 */
public class EntityModelBuilder {

    /** The builder's debug log. */
    public static class Log {
        private static final Logger LOGGER = Logger.getLogger("GarbeVex.EntityModelBuilder");

        public void debug(String name, String value) {
            // Logged at FINE, so the text appears only when that logger's level lets FINE messages
            // through.
            LOGGER.fine(name + ": " + value);
        }
    }

    protected final Log log = new Log();
    protected ConnectionSettings settings;
    /** The catalog row of the table being built. */
    protected TableDefinition metadata;
    protected boolean expandNavigation = true;
    protected boolean flatten = true;
    /**
     * When false, mapLinks adds no parent key columns to a navigation view, and only the target's
     * properties remain.
     */
    protected boolean addKeyPredicates = true;
    protected final Hashtable<String, String> wrapperNames = new Hashtable<>();
    private final List<ColumnDefinition> columns = new ArrayList<>();

    public List<ColumnDefinition> getColumns() {
        return columns;
    }

    protected void loadSettings(BuildContext context) {
        settings = context.settings;
        metadata = context.table;
    }

    protected void buildModel(BuildContext context) throws DataSourceException {
        Schema schema = context.schema;
        // TableRealName looks up the entity set for a plain table. For a navigation view, the
        // navigation target found below may replace it.
        String href = metadata.getProperty("other:TableHref");
        String real = metadata.getProperty("other:TableRealName");
        MappingSource from = new MappingSource(href);
        MappingTarget to = new MappingTarget(metadata.getName());
        EntitySet nav = schema.entitySetsByName.get(real);
        // A TableKind containing "navigation" marks a navigation view, whose href ends in parent
        // entity set and navigation property.
        if (SettingsUtil.contains(metadata.getProperty("other:TableKind"), "navigation", true)) {
            // Keeps the last two path segments. For "/svc/Customers/Orders", the second-last slash
            // precedes Customers, so parts are Customers and Orders. With a single slash,
            // lastIndexOf gives -1, and +1 keeps the whole string.
            String[] parts = href.substring(href.lastIndexOf('/', href.lastIndexOf('/') - 1) + 1).split("/");
            EntitySet parent = schema.entitySetsByName.get(parts[0]);
            List<ColumnDefinition> keys = new ArrayList<>();
            // Parent keys are collected first so that they become the leading columns.
            for (PropertyDef p : parent.entityType.properties) {
                if (p.isKey) {
                    ColumnDefinition c = column(p);
                    c.annotations.put("other:internalkey", "true");
                    c.annotations.put("other:parententityset", parent.name);
                    keys.add(c);
                }
            }
            // The last navigation property named parts[1] wins. If none matches, nav keeps the
            // entity set found through TableRealName.
            for (NavigationProperty np : parent.entityType.navigationProperties) {
                if (np.name.equals(parts[1])) {
                    nav = ParameterUtils.resolveReference(schema, np);
                }
            }
            // When nav is null, a null type name is passed and the key columns are still added.
            mapLinks(from, nav == null ? null : nav.typeName, to,
                    "other:isParameterizedNavProp=" + metadata.getProperty("other:isParameterizedNavProp"), keys, to);
        }
        // When no entity set is found, the table keeps only the parent keys, or has no columns at
        // all.
        if (nav != null) {
            mapNavigation(from, real, to, new EntityModel(schema, metadata.getName()), nav, "");
        }
    }

    /** Adds the columns of the entity set's properties. */
    protected void mapNavigation(MappingSource mapFrom, String elementName, MappingTarget mapTo, EntityModel entity,
            EntitySet nav, String navPropContext) throws DataSourceException {
        List<ColumnDefinition> props = new ArrayList<>();
        for (PropertyDef p : nav.entityType.properties) {
            addColumns(props, mapFrom, elementName, mapTo, p, "", "", false, elementName, new Hashtable<>(), navPropContext);
        }
        for (ColumnDefinition c : props) {
            addColumn(c);
        }
    }

    public void addColumns(List<ColumnDefinition> properties, MappingSource mapFrom, String elementName,
            MappingTarget mapTo, PropertyDef prop, String find, String replace, boolean parameterized,
            String wrapperName, Hashtable<String, Boolean> undeclaredTypes, String navPropContext)
            throws DataSourceException {
        properties.add(column(prop));
    }

    private static ColumnDefinition column(PropertyDef prop) {
        ColumnDefinition c = new ColumnDefinition(prop.name, TypeUtils.getSqlType(prop.type));
        c.setKey(prop.isKey);
        c.setNullable(prop.nullable);
        if (prop.annotations != null) {
            c.annotations.putAll(prop.annotations);
        }
        // These are put after the property's own annotations, so the property name and declared
        // type override any annotation of the same key.
        c.annotations.put("other:internalcolumnname", prop.name);
        c.annotations.put("other:internaldatatype", prop.type);
        return c;
    }

    /** Adds a column unless one of that name is there (the parent's key of a navigation view). */
    protected void addColumn(ColumnDefinition prop) throws DataSourceException {
        for (ColumnDefinition c : columns) {
            // Names are compared ignoring case, so a target property matching a parent key is
            // dropped, and the parent key keeps its internalkey marks.
            if (c.getName().equalsIgnoreCase(prop.getName())) {
                return;
            }
        }
        // The index is 1-based: the first column gets 1, the third gets 3.
        prop.setIndex(columns.size() + 1);
        columns.add(prop);
    }

    /** Adds the parent's key columns of a navigation view, when key predicates are on. */
    protected void mapLinks(MappingSource mapFrom, String targetObjectClass, MappingTarget nav, String navProps,
            List<ColumnDefinition> identityProperties, MappingTarget links) throws DataSourceException {
        if (addKeyPredicates) {
            for (ColumnDefinition c : identityProperties) {
                addColumn(c);
            }
        }
    }

    protected String normalizeName(String name) {
        return name;
    }
}
