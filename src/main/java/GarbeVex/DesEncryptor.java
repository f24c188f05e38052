/*
 * Fixes BlockCipher to DES in encrypt mode; key, IV, mode, padding and block size pass through
 * unchanged.
 */
package GarbeVex;

import javax.crypto.Cipher;

/** DES encryption through javax.crypto. */
public class DesEncryptor extends BlockCipher {

    public DesEncryptor(byte[] key, byte[] iv, int mode, int padding, int blockBits)
            throws CipherException {
        super("DES", Cipher.ENCRYPT_MODE, key, iv, mode, padding, blockBits);
    }
}
