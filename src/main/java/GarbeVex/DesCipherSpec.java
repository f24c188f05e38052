package GarbeVex;

/**
 * Single 64-bit key and IV sizes, with a 64-bit block.
 */
public class DesCipherSpec extends BaseCipherSpec {

    public DesCipherSpec() {
        keySizes = new KeySize[1];
        ivSizes = new KeySize[1];
        keySizes[0] = new KeySize(64, 64, 0);
        ivSizes[0] = new KeySize(64, 64, 0);
        keyBits = 64;
        blockBits = 64;
        defaultKeyBits = 64;
        mode = 1;
        padding = 1;
    }

    /**
     * Creates a new instance of the des cipher transformation that can be used for decryption.
     *
     * @param key     The key value for the transformation.
     * @param iv      The initialization vector for the transformation.
     */
    @Override
    public BlockCipher createDecryptor(byte[] key, byte[] iv)
            throws CipherException {
        if (CipherDefaults.allowDes) {
            return new DesDecryptor(key, iv, mode, padding, blockBits);
        } else {
            throw new CipherException("DES is deprecated.");
        }
    }

    /**
     * Creates a new instance of the des cipher transformation that can be used for encryption.
     *
     * @param key     The key value for the transformation.
     * @param iv      The initialization vector for the transformation.
     */
    @Override
    public BlockCipher createEncryptor(byte[] key, byte[] iv)
            throws CipherException {
        if (CipherDefaults.allowDes) {
            return new DesEncryptor(key, iv, mode, padding, blockBits);
        } else {
            throw new CipherException("DES is deprecated.");
        }
    }

    /**
     * Generates a new Key with default parameter and set this to the current cipher.
     */
    @Override
    public void generateKey()
            throws CipherException {
        setKey(KeyUtil.randomBytes(defaultKeyBits / 8));
    }

    /**
     * Generates a new Iv with default parameter and set this to the current cipher is used.
     */
    @Override
    public void generateIv()
            throws CipherException {
        setIv(KeyUtil.randomBytes(keyBits / 8));
    }

    /**
     * Sets the key of the current instance of the symmetric cipher.
     *
     * @param key The key for the algorithm.
     */
    @Override
    public void setKey(byte[] key)
            throws CipherException {
        checkWeakKey(key, 0);
        super.setKey(key);
    }

    /**
     * Checks for known weak or semi-weak keys.
     *
     * @param key         The array that contains the key to check.
     * @param startid The starting index within the array.
     */
    protected static void checkWeakKey(byte[] key, int startid) throws CipherException {
        if (KeyUtil.isWeakKey(key, 0) || KeyUtil.isSemiWeakKey(key, 0)) {
            throw new CipherException("Invalid key: too weak.");
        }
    }

}
