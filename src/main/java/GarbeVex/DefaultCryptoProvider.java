package GarbeVex;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import javax.crypto.Mac;

/**
 * The package's own crypto provider, for ReflectiveCryptoProvider to load by class name: DES from
 * DesCipherSpec, the rest from the JDK's algorithms of the name asked for.
 */
public class DefaultCryptoProvider extends CryptoProvider {

    @Override
    public String getName() {
        return getClass().getName();
    }

    @Override
    public List getAsymmetricAlgorithms() {
        return new ArrayList<>(Security.getAlgorithms("KeyPairGenerator"));
    }

    @Override
    public AsymmetricAlgorithm getAsymmetricAlgorithm(String ident) throws CryptoProviderException {
        return make(ident, () -> new AsymmetricAlgorithm(KeyPairGenerator.getInstance(ident)));
    }

    @Override
    public HashAlgorithm getHashAlgorithm(String ident) throws CryptoProviderException {
        return make(ident, () -> new HashAlgorithm(MessageDigest.getInstance(ident)));
    }

    @Override
    public KeyedHashAlgorithm getKeyedHashAlgorithm(String ident) throws CryptoProviderException {
        return make(ident, () -> new KeyedHashAlgorithm(Mac.getInstance(ident)));
    }

    @Override
    public RandomNumberGenerator getRandomNumberGenerator(String ident)
            throws CryptoProviderException {
        return make(ident, () -> new RandomNumberGenerator(SecureRandom.getInstance(ident)));
    }

    @Override
    public SymmetricAlgorithm getSymmetricAlgorithm(String ident) throws CryptoProviderException {
        if ("DES".equals(ident)) {
            return new DesCipherSpec();
        }
        throw unknown(ident);
    }

    /** Makes the JDK-backed algorithm, or fails as unknown when the JDK has none of the name. */
    private static <T> T make(String ident, Callable<T> maker) throws CryptoProviderException {
        try {
            return maker.call();
        } catch (Exception e) {
            throw unknown(ident);
        }
    }

    private static CryptoProviderException unknown(String ident) {
        return new CryptoProviderException("Unknown algorithm: " + ident);
    }
}
