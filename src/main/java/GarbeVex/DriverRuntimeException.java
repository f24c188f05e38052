package GarbeVex;

/** DriverException under the name the event wrappers throw. */
public class DriverRuntimeException extends DriverException {
    public DriverRuntimeException(Throwable cause) {
        super(cause);
    }
}
