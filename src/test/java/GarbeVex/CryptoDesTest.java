/*
 * Tests DES obtained through ReflectiveCryptoProvider. One test makes a round trip through
 * EncryptingOutputStream and decryptFinal. Another checks that weak keys are refused, and that no
 * encryptor is created while CipherDefaults.allowDes is off. That flag is static shared state, so
 * the @After method sets it back to false after every test.
 */
package GarbeVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.Random;
import org.junit.After;
import org.junit.Test;

public class CryptoDesTest {

    @After
    public void restore() {
        CipherDefaults.allowDes = false;
    }

    private static byte[] roundTrip(SymmetricAlgorithm des, byte[] plain) throws Exception {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        // The size is read only after try-with-resources has closed the stream, so the last padded
        // block is included.
        try (EncryptingOutputStream out = new EncryptingOutputStream(sink, des.createEncryptor())) {
            out.write(plain);
        }
        byte[] sealed = sink.toByteArray();
        // Sealed output is a whole number of 8-byte blocks and always at least one byte longer
        // than the input: 3 bytes give 8, and 100000 give (12500 + 1) * 8 = 100008.
        assertEquals((plain.length / 8 + 1) * 8, sealed.length);
        return des.createDecryptor().decryptFinal(sealed, 0, sealed.length);
    }

    @Test
    public void desFromProviderRoundTripsThroughEncryptingStream() throws Exception {
        CipherDefaults.allowDes = true;
        SymmetricAlgorithm des = new ReflectiveCryptoProvider(DefaultCryptoProvider.class.getName())
                .getSymmetricAlgorithm("DES");
        des.generateKey();
        des.generateIv();
        byte[] big = new byte[100000];
        new Random(8).nextBytes(big);
        assertArrayEquals(big, roundTrip(des, big));
        byte[] small = {1, 2, 3};
        assertArrayEquals(small, roundTrip(des, small));
    }

    @Test
    public void weakKeysAndDisallowedDesAreRefused() throws Exception {
        DesCipherSpec des = new DesCipherSpec();
        // Each key must make setKey throw with the same message; fail is reached only if a key is
        // accepted.
        for (String hex : new String[] {"0101010101010101", "E0FEE0FEF1FEF1FE", "0000000000000000"}) {
            try {
                des.setKey(java.util.HexFormat.of().parseHex(hex));
                fail(hex);
            } catch (CipherException e) {
                assertEquals("Invalid key: too weak.", e.getMessage());
            }
        }
        // Key and IV are valid here, yet createEncryptor must still fail, because allowDes is
        // false in this test.
        des.generateKey();
        des.generateIv();
        try {
            des.createEncryptor();
            fail();
        } catch (CipherException e) {
            assertEquals("DES is deprecated.", e.getMessage());
        }
    }

    @Test
    public void unknownAlgorithmNameFailsWithProviderMessage() throws Exception {
        CryptoProvider provider = new ReflectiveCryptoProvider(DefaultCryptoProvider.class.getName());
        try {
            // The default provider resolves no "AES" name; only the message prefix is fixed, and
            // the text after it is not checked.
            provider.getSymmetricAlgorithm("AES");
            fail();
        } catch (CryptoProviderException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(
                    "Could not create instance of symmetric algorithm \"AES\": "));
        }
    }
}
