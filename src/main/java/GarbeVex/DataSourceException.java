package GarbeVex;

/** The driver's checked error under the name the data source files throw. */
public class DataSourceException extends ServiceException {
    public DataSourceException(ErrorInfo info, Throwable cause) {
        super(info, cause);
    }
}
