/*
 * String helpers: an empty check, plus DES encryption and decryption in ECB mode with PKCS5
 * padding under one fixed key, with Base64 for the cipher text.
 */
package com.zenmelin.sdk.base.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class LTSDKUtils {

    // The DES key that the SDK and the user-core server share.
    private static final String DES_KEY = "LTSDK@20";

    /**
     * Only null and "" count as empty; " " does not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * DES-encrypts the text with the SDK's key; the cipher text in Base64.
     */
    public static String EncryptToDESFromKey(String text) throws Exception {
        // PKCS5 pads to whole 8-byte blocks, so 5 bytes of text give 8 bytes, which is 12 Base64
        // characters, and 8 bytes give 16 bytes, which is 24 characters.
        byte[] bytes = des(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static String DecryptByDESFromKey(String text) throws Exception {
        // The text is trimmed first, so a trailing newline does not break the Base64 decode; a
        // wrong key or a cut-off text throws.
        byte[] bytes = des(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text.trim()));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Each call builds a new Cipher, so the threads LTStatisticsEntry starts never share one.
     */
    private static Cipher des(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }
}
