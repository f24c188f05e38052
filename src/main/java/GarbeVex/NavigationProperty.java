package GarbeVex;

/** A navigation property; target is the bound entity set's name, else the target type's name. */
public class NavigationProperty {
    public String name;
    public String target;
    public boolean isCollection;
}
