package GarbeVex;

/** How a navigation or parameter query is sent: key names, whether it is a parameter (navigation) set. */
public class NavigationOptions {
    private String[] keyNames = new String[0];
    private boolean requiresWhere;
    private boolean navigationSet;
    private boolean collection;
    private String kind;

    public void setKeyNames(String[] keyNames) {
        this.keyNames = keyNames;
    }

    public void setRequiresWhere(boolean requiresWhere) {
        this.requiresWhere = requiresWhere;
    }

    public void setNavigationSet(boolean navigationSet) {
        this.navigationSet = navigationSet;
    }

    public boolean isNavigationSet() {
        return navigationSet;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
