package GarbeVex;

/** Unchecked error of ParserWrapper, carrying the engine's DriverException. */
public class ParserException extends DriverRuntimeException {
    public ParserException(Throwable cause) {
        super(cause);
    }
}
