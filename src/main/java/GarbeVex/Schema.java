package GarbeVex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** One schema of $metadata: entity types by qualified name and entity sets (in order and by name). */
public class Schema {
    public String namespace = "";
    public String alias = "";
    public List<EntitySet> entitySets = new ArrayList<>();
    public Map<String, EntitySet> entitySetsByName = new Hashtable<>();
    public final Map<String, EntityType> types = new Hashtable<>();
}
