package GarbeVex;

import java.util.ArrayList;
import java.util.List;

/** A service's $metadata: its schemas and OData version. */
public class Metadata {
    public final List<Schema> schemas = new ArrayList<>();
    public double version;
}
