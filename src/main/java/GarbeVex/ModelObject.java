package GarbeVex;

/** An object of the model that stands for a column (property) of a table. */
public interface ModelObject {
    String getPropertyName();
}
