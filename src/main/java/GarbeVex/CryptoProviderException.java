package GarbeVex;

/** The crypto error under the name the providers throw. */
public class CryptoProviderException extends CipherException {

    public CryptoProviderException(String message) {
        super(message);
    }
}
