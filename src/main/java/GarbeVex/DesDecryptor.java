/*
 * Fixes BlockCipher to DES in decrypt mode; key, IV, mode, padding and block size pass through
 * unchanged.
 */
package GarbeVex;

import javax.crypto.Cipher;

/** DES decryption through javax.crypto. */
public class DesDecryptor extends BlockCipher {

    public DesDecryptor(byte[] key, byte[] iv, int mode, int padding, int blockBits)
            throws CipherException {
        super("DES", Cipher.DECRYPT_MODE, key, iv, mode, padding, blockBits);
    }
}
