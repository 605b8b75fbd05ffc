package com.pelvolin.lib.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 in CBC mode with PKCS5 padding and an all-zero IV. The key is used as its UTF-8 bytes,
 * so the 32-character MD5 hex string the callers pass is a 256-bit key.
 */
public class AES256Cipher {

    private static final byte[] IV_BYTES = new byte[16];

    private AES256Cipher() {
    }

    /**
     * Encrypts the UTF-8 bytes of plain and returns them Base64-encoded with the default flags,
     * which end the text with a line break.
     */
    public static String AES_Encode(String plain, String key) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(IV_BYTES));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.DEFAULT);
    }
}
