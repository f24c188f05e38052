package GarbeVex;

/** The driver's checked error under the name the statement files throw. */
public class QueryException extends DataSourceException {
    public QueryException(ErrorInfo info, Throwable cause) {
        super(info, cause);
    }
}
