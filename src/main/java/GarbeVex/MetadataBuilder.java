/*
 * Turns the start-element and attribute events of a $metadata document into a Metadata of schemas,
 * entity types with their properties and navigation properties, and entity sets. Attributes arrive
 * after their element's start event, so each element is held with its attributes and taken in only
 * at the next event or in build(). Types, properties and sets attach to the schema or type started
 * most recently, so event order matters. build() then resolves each set's type and applies the
 * navigation bindings.
 */
package GarbeVex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import javax.xml.stream.XMLStreamConstants;

/** Builds Metadata from the element and attribute events of a ParserWrapper reading $metadata. */
public class MetadataBuilder implements ContentSink {
    private final Metadata metadata = new Metadata();
    private String element;
    private final Map<String, String> attrs = new Hashtable<>();
    private Schema schema;
    private EntityType type;
    private EntitySet set;
    private final List<String> keys = new ArrayList<>();
    private final Map<EntitySet, Map<String, String>> bindings = new Hashtable<>();

    @Override
    public void handleEvent(int code, String text) {
        // Flushing first takes in the previous element with all its attributes; any other event,
        // such as an end tag, flushes too and leaves element null.
        flush();
        if (code == XMLStreamConstants.START_ELEMENT) {
            // The prefix is stripped, so edmx:Edmx becomes Edmx; a name without a colon stays
            // whole because indexOf gives -1.
            element = text.substring(text.indexOf(':') + 1);
        }
    }

    @Override
    public void handleAttribute(String name, String value) {
        attrs.put(name.substring(name.indexOf(':') + 1), value);
    }

    /** Takes in the element last started, now that its attributes are known. */
    private void flush() {
        if (element == null) {
            return;
        }
        String name = attrs.get("Name");
        switch (element) {
            case "Edmx":
            case "DataServices":
                // A DataServiceVersion attribute wins over Version; "4.0" becomes 4.0.
                String v = attrs.containsKey("DataServiceVersion") ? attrs.get("DataServiceVersion") : attrs.get("Version");
                if (v != null) {
                    metadata.version = Double.parseDouble(v);
                }
                break;
            case "Schema":
                schema = new Schema();
                schema.namespace = name == null ? attrs.get("Namespace") : name;
                schema.alias = attrs.getOrDefault("Alias", "");
                metadata.schemas.add(schema);
                break;
            case "EntityType":
                keys.clear();
                type = new EntityType();
                type.name = name;
                // Types are stored under their full name, e.g. namespace NS and name Product give
                // NS.Product, the key build() later looks up.
                schema.types.put(schema.namespace + "." + name, type);
                break;
            case "PropertyRef":
                keys.add(name);
                break;
            case "Property":
                if (type != null) {
                    PropertyDef p = new PropertyDef();
                    p.name = name;
                    p.type = attrs.get("Type");
                    // Only PropertyRef names seen since this type started count as keys; a key is
                    // never nullable, and any other property is nullable unless Nullable is
                    // "false".
                    p.isKey = keys.contains(name);
                    p.nullable = !p.isKey && !"false".equals(attrs.get("Nullable"));
                    type.properties.add(p);
                }
                break;
            case "NavigationProperty":
                NavigationProperty n = new NavigationProperty();
                String target = attrs.getOrDefault("Type", attrs.get("ToRole"));
                n.name = name;
                // E.g. Type Collection(NS.Order) gives isCollection true and the simplified name
                // of NS.Order as target; ToRole is used when Type is absent.
                n.isCollection = target.startsWith("Collection(");
                n.target = SettingsUtil.simplifyName(target.replace("Collection(", "").replace(")", ""));
                type.navigationProperties.add(n);
                break;
            case "EntitySet":
            case "Singleton":
                set = new EntitySet();
                set.name = name;
                set.typeName = attrs.getOrDefault("EntityType", attrs.get("Type"));
                set.isSingleton = element.equals("Singleton");
                schema.entitySets.add(set);
                schema.entitySetsByName.put(name, set);
                break;
            case "NavigationPropertyBinding":
                // Bindings belong to the set flushed most recently and map a Path to a Target.
                bindings.computeIfAbsent(set, s -> new Hashtable<>()).put(attrs.get("Path"), attrs.get("Target"));
                break;
            default:
        }
        element = null;
        attrs.clear();
    }

    public Metadata build() {
        // Takes in the last element, which no later event would flush.
        flush();
        for (Schema s : metadata.schemas) {
            for (EntitySet es : s.entitySets) {
                // The set's type is looked up by its full name before that name is simplified.
                es.entityType = s.types.get(es.typeName);
                es.typeName = SettingsUtil.simplifyName(es.typeName);
                for (Map.Entry<String, String> b : bindings.getOrDefault(es, new Hashtable<>()).entrySet()) {
                    for (NavigationProperty n : es.entityType.navigationProperties) {
                        // A binding whose path names a navigation property replaces that
                        // property's target.
                        if (n.name.equals(b.getKey())) {
                            n.target = SettingsUtil.simplifyName(b.getValue());
                        }
                    }
                }
            }
        }
        return metadata;
    }

    /**
     * The handlers from here on ignore their events; only handleEvent and handleAttribute feed the
     * builder.
     */
    @Override
    public void handleText(String text) {
    }

    @Override
    public void handleWhitespace(String ws) {
    }

    @Override
    public void handleNotation(String name, String pid, String sid, boolean notation) {
    }

    @Override
    public void handleComment(String text) {
    }

    @Override
    public void handleValues(String attributeName, String[] values) {
    }

    @Override
    public void handleCdata(String cde) {
    }

    @Override
    public void handleData(String txt) {
    }

    @Override
    public void handleEndPrefix(String prefix) {
    }

    @Override
    public void handleStartPrefix(String uri, String prefix) {
    }

    @Override
    public void handleEntity(String name, String pid, String sid, boolean unparsed) {
    }
}
