package GarbeVex;

/**
 * The driver's checked error, carrying its ErrorInfo. DataSourceException and QueryException are
 * the same error under the names other files throw.
 */
public class ServiceException extends Exception {
    private final ErrorInfo info;

    public ServiceException(ErrorInfo info, Throwable cause) {
        super(info.message, cause);
        this.info = info;
    }

    public ErrorInfo getInfo() {
        return info;
    }
}
