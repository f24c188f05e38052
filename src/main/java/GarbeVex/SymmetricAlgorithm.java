package GarbeVex;

/**
 * A symmetric block cipher: its legal key and IV sizes, block size, mode and padding, the current
 * key and IV, and the encryptor and decryptor it makes from them.
 */
public abstract class SymmetricAlgorithm {
    protected KeySize[] keySizes;
    protected KeySize[] ivSizes;
    protected int keyBits;
    protected int blockBits;
    protected int defaultKeyBits;
    /** Cipher mode; see BlockCipher for the numbers. */
    protected int mode;
    /** Padding; see BlockCipher for the numbers. */
    protected int padding;
    protected byte[] key;
    protected byte[] iv;

    public abstract BlockCipher createEncryptor(byte[] key, byte[] iv) throws CipherException;

    public abstract BlockCipher createDecryptor(byte[] key, byte[] iv) throws CipherException;

    public abstract void generateKey() throws CipherException;

    public abstract void generateIv() throws CipherException;

    /** An encryptor from the current key and IV. */
    public BlockCipher createEncryptor() throws CipherException {
        return createEncryptor(key, iv);
    }

    /** A decryptor from the current key and IV. */
    public BlockCipher createDecryptor() throws CipherException {
        return createDecryptor(key, iv);
    }

    public void setKey(byte[] key) throws CipherException {
        if (!KeySize.isLegal(keySizes, key.length * 8)) {
            throw new CipherException("Invalid key size.");
        }
        this.key = key.clone();
        keyBits = key.length * 8;
    }

    public void setIv(byte[] iv) throws CipherException {
        if (!KeySize.isLegal(ivSizes, iv.length * 8)) {
            throw new CipherException("Invalid IV size.");
        }
        this.iv = iv.clone();
    }
}
