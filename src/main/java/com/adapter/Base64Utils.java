/*
 * Computes MD5 digests of strings (encoded as UTF-8) or of raw bytes, either as the digest bytes
 * or as lowercase hex. Any exception, including a null argument, makes the method return null
 * instead of throwing.
 */
package com.adapter;

import java.security.MessageDigest;

public class Base64Utils {

    public static String md5Hex(String original) {
        final char  hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8','9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] data = md5Digest(original.getBytes("UTF-8"));
            int j = data.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = data[i];
                // Each byte becomes two hex characters, high nibble first. The mask after the
                // unsigned shift drops the sign extension of negative bytes, so byte 0xAB (-85)
                // gives 'a' then 'b', and a 16-byte digest gives 32 characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
        }
        return null;
    }

    public static byte[] md5Bytes(String original) {
        try {
            return md5Digest(original.getBytes("UTF-8"));
        } catch (Exception e) {
        }
        return null;
    }

    public static byte[] md5Digest(byte[] data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            return md5.digest();
        } catch (Exception e) {
        }
        return null;
    }
}
