package GarbeVex;

import java.security.MessageDigest;

/** A hash algorithm through the JDK's MessageDigest. */
public class HashAlgorithm {
    private final MessageDigest digest;

    public HashAlgorithm(MessageDigest digest) {
        this.digest = digest;
    }

    public byte[] computeHash(byte[] data) {
        return digest.digest(data);
    }
}
