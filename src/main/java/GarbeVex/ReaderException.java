package GarbeVex;

/** A failure while a catalog reader reads the service's metadata. */
public class ReaderException extends QueryException {
    public ReaderException(ErrorInfo info, Throwable cause) {
        super(info, cause);
    }
}
