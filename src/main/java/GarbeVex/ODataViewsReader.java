/*
 * Writes one VIEW row per derived OData view to the reader's output: the sink loads the metadata,
 * then each schema's entity sets are turned into rows. A result entity set paired with a
 * parameters entity set becomes a single row that points to both. Parameters sets themselves
 * produce no row, and every other entity set yields one row per navigation property.
 * UseSimpleNames and ParametersEntitySets are read once in each read call and shared with addViews
 * through fields.
 */
package GarbeVex;

import java.util.Hashtable;

public class ODataViewsReader extends BaseReader implements ReaderListener {
    /**
     * Set from settings in each read; it shortens the emitted TableName but not TableRealName or
     * the href.
     */
    private boolean useSimpleNames = false;
    /**
     * The comma-separated ParametersEntitySets setting, split before addViews uses it to pair
     * parameters sets with result sets.
     */
    private String[] parameterEntitySets;

    @Override
    public void read(RowSink sink) throws ReaderException {

        // When the sink is not ready, no settings are read and no rows are written.
        if (!SinkUtils.isReady(sink))
            return;

        super.initialize(sink);

        ParameterUtils.prepare(source);

        MetadataBuilder builder = new MetadataBuilder();
        useSimpleNames = settings.getBoolean("UseSimpleNames", false);
        sink.loadMetadata(builder, source);

        Metadata metadata = builder.build();
        parameterEntitySets = SettingsUtil.split(settings.getString("ParametersEntitySets"), true, ",");
        // addViews gets output as its sink argument, so setValue and commitRow act on the same
        // object.
        addViews(metadata, output);
        // The detected version is stored only when no value is present, so an existing value is
        // kept.
        if (SettingsUtil.isEmpty(settings.getString("_DetectedODataVersion")))
            settings.setString("_DetectedODataVersion", "" + metadata.version);

    }

    private void addViews(Metadata metadata, RowSink sink) throws ReaderException {
        for (Schema schema : metadata.schemas) {
            // Maps a result entity type name to the name of its parameters entity set; rebuilt for
            // each schema.
            Hashtable<String, String> parameterSetNames = new Hashtable<String, String>();
            ParameterUtils.mapResultParameters(schema, parameterSetNames, parameterEntitySets);

            for (EntitySet entity : schema.entitySets) {
                if (parameterSetNames.containsKey(entity.typeName)) {
                    String parametersName = parameterSetNames.get(entity.typeName);
                    EntitySet parametersSet = schema.entitySetsByName.get(parametersName);
                    // Only a parameters set with exactly one navigation property is used, and that
                    // property is written as ResultsProperty; otherwise the result set gets no
                    // row.
                    if (parametersSet.entityType.navigationProperties.size() != 1)
                        continue;
                    NavigationProperty prop = parametersSet.entityType.navigationProperties.get(0);

                    sink.setValue("SchemaName", settings.getSchemaName());
                    sink.setValue("CatalogName", settings.getCatalogName());
                    String name = useSimpleNames ? SettingsUtil.simplifyName(entity.name) : entity.name;
                    sink.setValue("TableName", formatTableName(name));
                    sink.setValue("TableType", "VIEW");
                    sink.setValue("other:TableRealName", entity.name);
                    sink.setValue("other:TableHref", baseHref + entity.name);
                    sink.setValue("other:TableKind", entity.isSingleton ? "Singleton" : "EntitySet");
                    sink.setValue("other:ParametersEntity", parametersSet.name);
                    sink.setValue("other:ResultsProperty", prop.name);
                    sink.setValue("other:ContentType", "JSON");
                    output.commitRow();
                } else if (!parameterSetNames.containsValue(entity.name)) {
                    for (NavigationProperty navProperty : entity.entityType.navigationProperties) {
                        boolean isParameterizedNavProp = false;
                        EntitySet navType =
                                ParameterUtils.resolveReference(schema, navProperty);
                        // A navigation property is marked parameterized only when its target
                        // resolves to an entity set whose type is a key of parameterSetNames; an
                        // unresolved target leaves the flag false.
                        if (navType != null)
                            isParameterizedNavProp = parameterSetNames.containsKey(navType.typeName);

                        // Example: entity set Orders with property Items gives the table name
                        // Orders_Items and the href baseHref + Orders/Items.
                        String name = entity.name + "_" + navProperty.name;
                        sink.setValue("SchemaName", settings.getSchemaName());
                        sink.setValue("CatalogName", settings.getCatalogName());
                        sink.setValue("TableName", formatTableName(useSimpleNames ? SettingsUtil.simplifyName(name) : name));
                        sink.setValue("TableType", "VIEW");
                        sink.setValue("other:TableRealName", name);
                        sink.setValue("other:ParentIsSingle", entity.isSingleton ? "true" : "false");
                        sink.setValue("other:TableHref", baseHref + entity.name + "/" + navProperty.name);
                        sink.setValue("other:TableKind", navProperty.isCollection ? "navigation_set" : "navigation_single");
                        sink.setValue("other:executeAsSP", "false");
                        sink.setValue("other:ContentType", "JSON");
                        sink.setValue("other:isParameterizedNavProp", isParameterizedNavProp + "");
                        output.commitRow();
                    }
                }
            }
        }
    }

    @Override
    public String getDescription() {
        return "";
    }
}
