/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, building a new key
 * spec and Cipher on every call. The two-argument forms use the shared zero IV. Every failure
 * surfaces as a checked exception, never as a null result.
 */
package com.adapter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypt/Decrypt methods
 *
 */

public class CryptoUtils {

    /**
     * Sixteen bytes, the AES block size that CBC requires for its IV. It is a public array, so a
     * caller that writes into it changes the IV of every later two-argument call.
     */
    public static final byte[] ZERO_IV = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static byte[] encrypt(byte[] original, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return encrypt(original, key, ZERO_IV);
    }

    public static byte[] encrypt(byte[] original, byte[] key, byte[] iv) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // The key length picks the AES variant: 16, 24 or 32 bytes. Any other length makes init
        // throw InvalidKeyException.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key,"AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        return cipher.doFinal(original);
    }

    public static byte[] decrypt(byte[] original, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return decrypt(original, key, ZERO_IV);
    }

    public static byte[] decrypt(byte[] original, byte[] key, byte[] iv) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key,"AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        // Decryption needs the key and IV used for encryption. A wrong key usually fails the
        // padding check with BadPaddingException, while a wrong IV only garbles the first 16-byte
        // block.
        return cipher.doFinal(original);
    }
}
