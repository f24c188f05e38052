package GarbeVex;

import java.security.SecureRandom;

/** A random number generator through the JDK's SecureRandom. */
public class RandomNumberGenerator {
    private final SecureRandom random;

    public RandomNumberGenerator(SecureRandom random) {
        this.random = random;
    }

    public void getBytes(byte[] data) {
        random.nextBytes(data);
    }
}
