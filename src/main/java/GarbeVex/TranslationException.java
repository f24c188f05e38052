package GarbeVex;

/** A failed translation, as ProtocolAdapter.transform throws it. */
public class TranslationException extends DriverRuntimeException {
    public TranslationException(DriverException cause) {
        super(cause);
    }
}
