package GarbeVex;

/** Unchecked error of MessageWriter, carrying the engine's DriverException. */
public class EngineException extends DriverRuntimeException {
    public EngineException(Throwable cause) {
        super(cause);
    }
}
