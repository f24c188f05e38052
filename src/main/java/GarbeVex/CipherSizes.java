package GarbeVex;

/** Block sizes of a cipher in bytes; input and output blocks are the cipher's block. */
public class CipherSizes {

    public static int inputBlockSize(BlockCipher cipher) {
        return cipher.blockBytes;
    }

    public static int outputBlockSize(BlockCipher cipher) {
        return cipher.blockBytes;
    }
}
