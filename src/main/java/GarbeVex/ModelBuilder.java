package GarbeVex;

/** Builds the columns of one catalog table. */
public interface ModelBuilder {
    void initialize(BuildContext context) throws DataSourceException;
}
