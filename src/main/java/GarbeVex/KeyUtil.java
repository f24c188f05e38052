/*
 * Supplies random bytes from one shared SecureRandom and tests whether the eight bytes at an
 * offset equal a listed DES weak or semi-weak key; both tests go through matches, which compares
 * keys with the parity bits ignored.
 */
package GarbeVex;

import java.security.SecureRandom;

/** Random key material and the standard DES weak and semi-weak keys. */
public class KeyUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The parity bit (lowest bit of each byte) plays no part in a DES key. */
    private static final long NO_PARITY = 0xFEFEFEFEFEFEFEFEL;

    private static final long[] WEAK = {
        0x0101010101010101L, 0xFEFEFEFEFEFEFEFEL, 0xE0E0E0E0F1F1F1F1L, 0x1F1F1F1F0E0E0E0EL,
    };

    private static final long[] SEMI_WEAK = {
        0x011F011F010E010EL, 0x1F011F010E010E01L, 0x01E001E001F101F1L, 0xE001E001F101F101L,
        0x01FE01FE01FE01FEL, 0xFE01FE01FE01FE01L, 0x1FE01FE00EF10EF1L, 0xE01FE01FF10EF10EL,
        0x1FFE1FFE0EFE0EFEL, 0xFE1FFE1FFE0EFE0EL, 0xE0FEE0FEF1FEF1FEL, 0xFEE0FEE0FEF1FEF1L,
    };

    public static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public static boolean isWeakKey(byte[] key, int offset) {
        return matches(key, offset, WEAK);
    }

    public static boolean isSemiWeakKey(byte[] key, int offset) {
        return matches(key, offset, SEMI_WEAK);
    }

    /**
     * Packs the eight bytes from offset into a long, first byte highest, and compares it with each
     * listed key under NO_PARITY; fewer than eight bytes from offset, e.g. offset 5 in a 12-byte
     * key (7 left), gives false rather than an exception.
     */
    private static boolean matches(byte[] key, int offset, long[] keys) {
        if (key.length - offset < 8) {
            return false;
        }
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (key[offset + i] & 0xFF);
        }
        for (long k : keys) {
            if ((value & NO_PARITY) == (k & NO_PARITY)) {
                return true;
            }
        }
        return false;
    }
}
