package GarbeVex;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One direction of a block cipher, handed on to javax.crypto. encryptBlock / encryptFinal run
 * the transform in the direction the cipher was made for; decryptFinal is the same call.
 * Mode 1 is CBC; padding 1 is PKCS5Padding (PKCS#7 on 8-byte blocks).
 */
public abstract class BlockCipher {
    private static final String[] MODES = {null, "CBC"};
    private static final String[] PADDINGS = {null, "PKCS5Padding"};

    private final Cipher cipher;
    final int blockBytes;

    protected BlockCipher(String algorithm, int direction, byte[] key, byte[] iv, int mode,
            int padding, int blockBits) throws CipherException {
        blockBytes = blockBits / 8;
        try {
            cipher = Cipher.getInstance(algorithm + "/" + MODES[mode] + "/" + PADDINGS[padding]);
            cipher.init(direction, new SecretKeySpec(key, algorithm), new IvParameterSpec(iv));
        } catch (Exception e) {
            throw new CipherException("Could not create cipher: " + e, e);
        }
    }

    /** Transforms whole blocks, writing them to out; returns the number of bytes written. */
    public int encryptBlock(byte[] in, int off, int len, byte[] out, int outOff)
            throws CipherException {
        try {
            return cipher.update(in, off, len, out, outOff);
        } catch (Exception e) {
            throw new CipherException(e.getMessage(), e);
        }
    }

    /** Transforms the last bytes with padding and resets the cipher to its key and IV. */
    public byte[] encryptFinal(byte[] in, int off, int len) throws CipherException {
        try {
            return cipher.doFinal(in, off, len);
        } catch (Exception e) {
            throw new CipherException(e.getMessage(), e);
        }
    }

    public byte[] decryptFinal(byte[] in, int off, int len) throws CipherException {
        return encryptFinal(in, off, len);
    }
}
