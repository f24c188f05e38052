package GarbeVex;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

/** An asymmetric algorithm: makes key pairs through the JDK's generator of that name. */
public class AsymmetricAlgorithm {
    private final KeyPairGenerator generator;

    public AsymmetricAlgorithm(KeyPairGenerator generator) {
        this.generator = generator;
    }

    public KeyPair generateKeyPair() {
        return generator.generateKeyPair();
    }
}
