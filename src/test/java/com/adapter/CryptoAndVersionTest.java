/*
 * Checks the CryptoUtils and Base64Utils helpers and the SDK version report with fixed inputs: a
 * 16-byte AES key, a known MD5 result and the test app as context.
 */
package com.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CryptoAndVersionTest extends AdTestBase {
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    @Test
    public void aesRoundTripWithZeroAndOwnIv() throws Exception {
        byte[] plain = "hello".getBytes(StandardCharsets.UTF_8);
        // Five plaintext bytes pad to one 16-byte block; encrypting without an IV must equal
        // encrypting with ZERO_IV, so ZERO_IV is the default.
        byte[] cipher = CryptoUtils.encrypt(plain, KEY);
        assertEquals(16, cipher.length);
        assertArrayEquals(cipher, CryptoUtils.encrypt(plain, KEY, CryptoUtils.ZERO_IV));
        assertArrayEquals(plain, CryptoUtils.decrypt(cipher, KEY));

        // A different 16-byte IV must give other ciphertext, and decrypt needs that same IV to
        // recover the text.
        byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);
        byte[] other = CryptoUtils.encrypt(plain, KEY, iv);
        assertFalse(Arrays.equals(cipher, other));
        assertArrayEquals(plain, CryptoUtils.decrypt(other, KEY, iv));
    }

    @Test
    public void md5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Base64Utils.md5Hex("abc"));
        assertEquals(16, Base64Utils.md5Bytes("abc").length);
    }

    @Test
    public void reportSdkVersionWithoutAHostReturnsFalse() {
        // With the test app as context the report does not go out and the method returns false.
        assertFalse(SdkVersionChecker.reportSdkVersion(app));
    }
}
