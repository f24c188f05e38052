/*
 * Static helpers that check a service's connection URL, recognize parameter entity sets in a
 * schema and link each to its result set, and turn selected input-parameter columns into a
 * parameter clause or into lists of parameter names and missing values. matchesParametersTable
 * feeds mapResultParameters, which calls resolveReference to find the set a parameter set points
 * to. The methods keep no state of their own and write only into the builders, lists and tables
 * the caller passes in.
 */
package GarbeVex;

import java.util.ArrayList;
import java.util.Hashtable;

public class ParameterUtils {

	/** Columns by name (not the BER record FieldSet.java, which this nested type hides here). */
	public interface FieldSet {
		boolean contains( String name );

		ColumnDefinition get( String name );
	}

	/** Checks the URL setting of the service a catalog reader is about to read. */
	public static void prepare( ServiceRequest source ) {
		validateConnection( "URL", source.getSettings() );
	}

	/**
	 * Sets the "version" attribute of the specified element to "2.0".
	 * 
	 * @param elm element to modify
	 * @throws ServiceException if the attribute cannot be set
	 */
	public static void setVersionAttribute( ResponseElement elm ) throws ServiceException {
		// Add the version
		elm.setAttribute( "version", "2.0" );
	}


	public static void validateConnection( String param, ConnectionProperties con ) {
		try {
			String url= con.getProperty(param);
			
			if( url == null ) {
				throw new Exception( "Please set the " + param + " connection property" );
			} 

			// check if the url starts with http
			java.net.URI endURL;
			endURL = new java.net.URI(url);
			if( endURL.getScheme() == null || !endURL.getScheme().toLowerCase().startsWith("http") ) {
				throw new Exception( "Please verify the schema of the " + param + " connection properties");
			}
			// Check host
			if( endURL.getHost() == null ) {
				throw new Exception( "Please verify the host of the " + param + " connection properties");
			}
		} catch(Exception ex ) {
			throw new RuntimeException( SettingsUtil.getMessage(ex) );
		}
	}

    /**
     * Tests to see if this entity represents a parameter list.
     * @param orig The entity being tested.
     * @param props Names that are always treated as parameter lists.
     * @return <code>true</code> if this entity matches the conventions of a parameter list,
     * <code>false</code> otherwise.
     */
    public static boolean matchesParametersTable(EntitySet orig, String[] props) {

        if (SettingsUtil.contains(props, orig.name, true)) {
            return true;
        }

        // A name not listed in props must end with "Parameters" and have exactly one navigation
        // property to qualify.
        if (!SettingsUtil.endsWith(orig.name, "Parameters", true)) {
            return false;
        }

        if (orig.entityType.navigationProperties.size() != 1) {
            return false;
        }

        // For "SalesParameters" this gives "Sales", so the set matches only if its single
        // navigation property is named "Results" and its target matches "Sales".
        String baseName= SettingsUtil.replace(orig.name, "Parameters", "");

        String reference= orig.entityType.navigationProperties.get(0).name;
        String association= orig.entityType.navigationProperties.get(0).target;

        return ((SettingsUtil.isEqual(reference, "Results")
                && (SettingsUtil.matches(association, baseName, true))));
    }


    public static void collectInputParameters( ColumnDefinition[] cols, Hashtable<String, String> params, QueryBase query) throws ServiceException {
        for( ColumnDefinition col: cols ) {
            if( col.isSelected() ) {
                if( TypeUtils.isInputParameter(col) ) {
                    // Only selected input-parameter columns with a non-empty query value are
                    // stored, keyed by column name. The cast means query must be a
                    // ParameterizedQuery.
                    String param= ConfigParser.getValue((ParameterizedQuery)query, col.getName());
                    if( !SettingsUtil.isEmpty(param) )
                        params.put(col.getName(), param);
                }
            }
        }
    }

	public static boolean hasParametersEntity(TableDefinition table) {
		// buildParameterClause makes the same non-empty test before it builds a clause.
		String parametersEntity= table.getProperty("other:ParametersEntity");
		return (!SettingsUtil.isEmpty(parametersEntity));
	}
	
	/**
	 * Appends "<entity>(col=value,...)" to sb and returns true only if every selected input
	 * parameter has a value.
	 */
	public static boolean buildParameterClause( StringBuilder sb, TableDefinition table, ColumnDefinition[] columns,
			ParameterizedQuery query, String defaultTimeZone, double version, ArrayList<String> parameters, ArrayList<String> missing ) throws ServiceException {
		final String parametersEntity= table.getProperty("other:ParametersEntity");
		boolean success= ( !SettingsUtil.isEmpty(parametersEntity) );
		if( success ) {
			// The parameters entity takes the place of the table's real name inside the table's
			// href.
			final String tableName= SettingsUtil.replace(table.getProperty("other:TableHref"), table.getProperty("other:TableRealName"), parametersEntity);
			for( ColumnDefinition sp : columns ) {
	            if( sp.isSelected() ) {
	            	if( SettingsUtil.toBoolean(sp.getProperty("other:InputParameter"),false) ) {
	            		String col= SettingsUtil.nvl(sp.getProperty("other:internalcolumnname"), sp.getName());
	            		String dataType= SettingsUtil.nvl(sp.getProperty("other:internaldatatype"), TypeUtils.getTypeName(sp.getType()));
	            		String value= ConfigParser.getValue(query, sp.getName());
	            		// Each input-parameter name is recorded in lowercase, whether or not it
	            		// has a value.
	            		parameters.add(sp.getName().toLowerCase());
	            		if( !SettingsUtil.isEmpty(value) ) {
            			    String colValue= ValueFormatter.format( dataType, value, version, "", false,
            					"yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.fffzzz", defaultTimeZone, true );
	            			// The first pair opens the clause with the table name and "(", so sb
	            			// must be empty on entry. With two parameters P1 and P2 the text grows
	            			// as "Ent(P1=a", then ",P2=b".
	            			sb.append( ( sb.length() == 0 ) ? tableName + "(" : "," );
	            			sb.append( SettingsUtil.escapeName(col) + "=" + colValue );
	            		} else {
	            			// The loop keeps going after a gap, so every missing name is gathered.
	            			// The closing parenthesis is added only when none is missing.
	            			success= false;
	            			missing.add(sp.getName());
	            		}
	            	}
	            }
			}
			if( success ) {
			    sb.append(")").toString();
			}
			
		}
		return success;
	}


	public static boolean isParameterVisible( ModelObject omObject, FieldSet fields, boolean showLiteralParams ) throws ServiceException {		
		return fields.contains( omObject.getPropertyName() ) && isVisibleParameter( fields.get( omObject.getPropertyName() ), showLiteralParams );
	}				
	
	
	public static boolean isVisibleParameter( ColumnDefinition column, boolean showLiteralParams ) throws ServiceException  {
		// A column is hidden only when it is an input parameter and showLiteralParams is true. An
		// input parameter with showLiteralParams false stays visible.
		return !SettingsUtil.toBoolean( column.getProperty("other:InputParameter"), false ) || !showLiteralParams;
	}

	public static void mapResultParameters( Schema model, Hashtable<String, String> parameterSetNames, String[] parameterEntitySets ) {
		EntitySet resultsSet= null;
		for( EntitySet elt : model.entitySets ) {
			if( matchesParametersTable(elt, parameterEntitySets) ) {			    
			    // A set matched through parameterEntitySets alone may have any number of
			    // navigation properties, so the size is checked again before get(0). A later match
			    // for the same results set overwrites the earlier one.
			    if( elt.entityType.navigationProperties.size() == 1 ) {
			        resultsSet= resolveReference( model, elt.entityType.navigationProperties.get(0) );
                    if( resultsSet != null ) {
                        parameterSetNames.put( resultsSet.name, elt.name );
                    }
			    }
			
			}
		}
	}

    public static EntitySet resolveReference( Schema model, NavigationProperty ref ) {
        EntitySet result= null;
        String namespace= "";
        StringBuilder find= new StringBuilder();
        StringBuilder alias= new StringBuilder();
        if( !SettingsUtil.isEmpty(ref.target) ) {
            String href= ref.target;
            // The target is split at its last dot: "NS.Orders" gives namespace "NS" and href
            // "Orders". The lookup goes on only if that namespace equals the model's namespace or
            // alias.
            if( ref.target.indexOf('.') > 0 ) {
                namespace= href.substring(0, href.lastIndexOf('.'));
                href= href.substring( href.lastIndexOf('.') + 1 );
            }

            if( ( model.namespace.equals(namespace) ) || 
                ( ( model.alias.equals(namespace) ) ) )
            {
                find.append(namespace).append(".").append(ref.target);
                Object o= null;
                alias.append(model.namespace).append(".").append(href);            
                // Keys are tried in this order: the raw target, namespace plus target, model
                // namespace plus href, then model alias plus href. For "NS.Orders" in namespace
                // "NS" these are "NS.Orders", "NS.NS.Orders", "NS.Orders", and then the alias
                // form.
                if( model.entitySetsByName.containsKey(ref.target) ) {
                    result= model.entitySetsByName.get(ref.target);
                } else if( model.entitySetsByName.containsKey(find.toString()) ) {
                    result= model.entitySetsByName.get(find.toString());
                } else if( model.entitySetsByName.containsKey(alias.toString()) ) {
                        // Look up the name under the model's namespace.
                        result= model.entitySetsByName.get(alias.toString());
                } else {
                    find.setLength(0);
                    find.append(model.alias).append(".").append(href);
                    if( model.entitySetsByName.containsKey(find.toString()) ) {
                        result= model.entitySetsByName.get(find.toString());
                    }
                }
            }
        }
        return result;
    }


    public static void collectNavigationKeys( ColumnDefinition[] cols, TableDefinition table,
            ArrayList<String> parameters, ArrayList<String> missing, ParameterizedQuery query ) throws ServiceException {
        String tableName= table.getProperty("other:TableHref");
        String parent= null;
        String tableKind= table.getProperty("other:TableKind");
        if( ( SettingsUtil.isEqual(tableKind, "navigation_set") ) || ( SettingsUtil.isEqual(tableKind, "navigation_single") ) ) {
            if( !SettingsUtil.isEmpty(table.getProperty("other:TableParentName")) ) {
                parent= table.getProperty("other:TableParentName");
            } else {
                // Without a parent name, the parent is the next-to-last path segment of the href:
                // "a/Customers/Orders" gives "Customers". The href must contain a '/', or
                // substring throws.
                parent= tableName.substring(0, tableName.lastIndexOf('/') );
                parent= parent.substring(parent.lastIndexOf('/') + 1);
            }
        }
        for( ColumnDefinition col : cols ) {
            if( col.isSelected() ) {
                boolean params= SettingsUtil.toBoolean(col.getProperty("other:InputParameter"), false);                
                if( params ) {
                    parameters.add(col.getName().toLowerCase());
                }

                String parameter= ConfigParser.getValue(query, col.getName());                        
                // A column is a required key when it is flagged internalkey and is not an input
                // parameter. Under a parent it must also name a parent entity set.
                boolean missCriteria= SettingsUtil.toBoolean(col.getProperty("other:internalkey"), false) && !params;
                if( missCriteria && !SettingsUtil.isEmpty(parent) ) {
                    missCriteria= !SettingsUtil.isEmpty(col.getProperty("other:parententityset")); 
                }
                // Required keys with no query value are added to missing.
                if( missCriteria && SettingsUtil.isEmpty(parameter) ) {
                    missing.add(col.getName());
                }                      
            }
        }
    }


}
