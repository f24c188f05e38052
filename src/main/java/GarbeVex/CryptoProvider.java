/*
 * Defines a source of crypto algorithms looked up by an identifier string: asymmetric, hash, keyed
 * hash, random number generators and symmetric ones. Each lookup can throw
 * CryptoProviderException.
 */
package GarbeVex;

import java.util.List;

/** A source of crypto algorithms by name. */
public abstract class CryptoProvider {

    public abstract String getName();

    /**
     * Returns a raw List, so the element type is not fixed here.
     */
    public abstract List getAsymmetricAlgorithms() throws CryptoProviderException;

    public abstract AsymmetricAlgorithm getAsymmetricAlgorithm(String ident)
            throws CryptoProviderException;

    public abstract HashAlgorithm getHashAlgorithm(String ident) throws CryptoProviderException;

    public abstract KeyedHashAlgorithm getKeyedHashAlgorithm(String ident)
            throws CryptoProviderException;

    public abstract RandomNumberGenerator getRandomNumberGenerator(String ident)
            throws CryptoProviderException;

    public abstract SymmetricAlgorithm getSymmetricAlgorithm(String ident)
            throws CryptoProviderException;
}
