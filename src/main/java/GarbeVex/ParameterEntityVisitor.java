/*
 * Entity model builder that exposes parameter entity sets as extra columns on the entities that
 * navigate to them. initialize reads the ParametersEntitySets setting, then builds the model.
 * mapNavigation looks up the parameter entity for each navigation, then adds its properties as
 * columns marked InputParameter and named with a "Parameters_" prefix. Key properties with the
 * same names are kept from being added again as ordinary columns. mapLinks turns off key
 * predicates for navigation properties marked as parameterized.
 */
package GarbeVex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ParameterEntityVisitor extends EntityModelBuilder
	implements ModelBuilder
{
	/**
	 * Lowercase names of parameter properties added during the current mapNavigation call; cleared
	 * once the call ends.
	 */
	private final ArrayList<String> parameterNames =
		new ArrayList<String>();
	/**
	 * Maps a navigation set name to its parameter entity set name. It is rebuilt only when the
	 * entity changes.
	 */
	private final Hashtable<String, String> entityNameMap =
		new Hashtable<String, String>();
	private String[] parameterEntitySets;
	private String lastEntityName;

	@Override
	public void initialize(BuildContext context)
		throws DataSourceException
	{
		super.loadSettings(context);
		expandNavigation = false;
		flatten = false;
		ParameterUtils.hasParametersEntity(metadata);
		// The list is split on commas before buildModel runs, because loadParameterEntities reads
		// it.
		parameterEntitySets =
			SettingsUtil.split(
			settings.get("ParametersEntitySets"),
			true, ",");
		super.buildModel(context);
	}

	@Override
	protected void mapNavigation(MappingSource mapFrom,
		String elementName,
		MappingTarget mapTo, EntityModel entity,
		EntitySet nav, String navPropContext)
		throws DataSourceException
	{
		// The map must be current for this entity before the lookup below.
		loadParameterEntities(entity);

		if (entityNameMap.containsKey(nav.name))
		{
			String peName = entityNameMap.get(nav.name);

			if (entity.entitySetsByName.containsKey(peName))
			{
				List<ColumnDefinition> sortedProperties = new ArrayList<ColumnDefinition>();
				EntitySet pe = entity.entitySetsByName.get(peName);
				elementName = normalizeName(
					elementName);

				String wrapperName = wrapperNames.containsKey(
					elementName) ? wrapperNames
					.get(elementName)
					: elementName;

				// Each property is annotated before addColumns runs, so addColumn later sees
				// InputParameter and applies the prefix. The names are recorded so that the super
				// call below skips matching key properties.
				for (PropertyDef prop : pe.entityType.properties)
				{
					if (prop.annotations == null)
					{
						prop.annotations = new Hashtable<String, String>();
					}

					prop.annotations.put("other:InputParameter", "true");
					prop.annotations.put("other:ParametersEntity", pe.typeName);
					addColumns(sortedProperties, mapFrom, elementName, mapTo,
						prop, "", "", true,
						wrapperName, new Hashtable<String, Boolean>(), navPropContext);
					parameterNames.add(prop.name.toLowerCase());
				}

				for (ColumnDefinition prop : sortedProperties)
				{
					addColumn(prop);
				}
			}
		}

		super.mapNavigation(mapFrom, elementName, mapTo, entity, nav,
			navPropContext);
		// Names must not carry over to the next navigation, where a key of the same name is an
		// ordinary column.
		parameterNames.clear();
	}

	@Override
	public void addColumns(
		List<ColumnDefinition> properties, MappingSource mapFrom,
		String elementName, MappingTarget mapTo, PropertyDef prop,
		String find, String replace, boolean parameterized,
		String wrapperName, Hashtable<String, Boolean> undeclaredTypes,
		String navPropContext)
		throws DataSourceException
	{
		// A key whose lowercase name matches a recorded parameter is only annotated and not added,
		// so it does not appear twice. All other properties take the normal path.
		if (parameterNames.contains(prop.name.toLowerCase()) &&
			prop.isKey)
		{
			if (prop.annotations == null)
			{
				prop.annotations = new Hashtable<String, String>();
			}

			prop.annotations.put("other:InputParameter", "true");
		}
		else
		{
			super.addColumns(properties, mapFrom, elementName, mapTo,
				prop, find, replace, parameterized, wrapperName, undeclaredTypes,
				navPropContext);
		}
	}

	@Override
	protected void addColumn(
		ColumnDefinition prop)
		throws DataSourceException
	{
		if (prop.annotations != null &&
			prop.annotations.containsKey("other:InputParameter"))
		{
			String isPE = prop.annotations.get(
				"other:InputParameter");
			log.debug("other:InputParameter", isPE);

			// For example, "Year" becomes "Parameters_Year". The qualified name is built from the
			// ParametersEntity type name and the source name, when that annotation is set.
			if (SettingsUtil.toBoolean(isPE, false))
			{
				prop.name = "Parameters_" + prop.name;

				if (!SettingsUtil.isEmpty(prop.annotations.get(
					"other:ParametersEntity")))
				{
					prop.qualifiedName = SettingsUtil.qualify(prop.annotations.get(
						"other:ParametersEntity"), prop.sourceName);
				}
			}
		}

		super.addColumn(prop);
	}

	@Override
	protected void mapLinks(MappingSource mapFrom,
		String targetObjectClass, MappingTarget nav, String navProps,
		List<ColumnDefinition> identityProperties, MappingTarget links)
		throws DataSourceException
	{
		boolean isParameterized = false;

		try
		{
			// A navProps string that fails to parse counts as not parameterized.
			isParameterized = SettingsUtil.toBoolean(
				ConfigParser.parse(log, navProps, true).get("other:isParameterizedNavProp"),
				false);
		}
		catch (Exception e)
		{
		}

		if (isParameterized)
		{
			// Key predicates are off only for this one super call; the earlier value is put back
			// afterwards.
			boolean addKeyPredicatesBefore = addKeyPredicates;
			addKeyPredicates = false;
			super.mapLinks(mapFrom, targetObjectClass, nav, navProps,
				identityProperties, links);
			addKeyPredicates = addKeyPredicatesBefore;
		}
		else
		{
			super.mapLinks(mapFrom, targetObjectClass, nav, navProps,
				identityProperties, links);
		}
	}

	private void loadParameterEntities(
		EntityModel entity)
	{
		// The map is rebuilt on the first call, or when the entity name differs from the last one
		// ignoring case. Repeated calls for the same entity reuse it.
		if (!SettingsUtil.equalsIgnoreCase(entity.name, lastEntityName) ||
			lastEntityName == null)
		{
			entityNameMap.clear();
			ParameterUtils.mapResultParameters(entity, entityNameMap,
				parameterEntitySets);
			lastEntityName = entity.name;
		}
	}
}
