/*
 * Computes a MAC over data with a key given on each call, initializing the wrapped Mac again every
 * time under its own algorithm name; a failing key setup surfaces as CipherException.
 */
package GarbeVex;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** A keyed hash (MAC) through the JDK's Mac. */
public class KeyedHashAlgorithm {
    private final Mac mac;

    public KeyedHashAlgorithm(Mac mac) {
        this.mac = mac;
    }

    public byte[] computeHash(byte[] key, byte[] data) throws CipherException {
        try {
            mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
        } catch (Exception e) {
            throw new CipherException(e.getMessage(), e);
        }
        return mac.doFinal(data);
    }
}
