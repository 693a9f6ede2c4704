/*
 * Encrypts text with AES under a key taken straight from the password bytes, returning
 * ByteEncoder.encode of the cipher output.
 */
package com.mw.mars.marswallet.core.utils;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesUtils {
    public static String AES_KEY = "YOUR_AES_KEY_16B";

    /**
     * 加密
     *
     * @param content  需要加密的内容
     * @param password 加密密码
     */
    public static String encrypt(String password, String content) {
        // Null or empty content is returned unchanged rather than encrypted.
        if (TextUtils.isEmpty(content)) return content;
        byte[] result = null;
        try {
            result = encryptBytes(password, content.getBytes("utf-8"));
            return ByteEncoder.encode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a key of the wrong length, is printed and yields null.
        return null;
    }

    /**
     * 加密
     *
     * @param content  需要加密的内容
     * @param password 加密密码
     */
    private static byte[] encryptBytes(String password, byte[] content) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The password bytes are the key itself, so they must be 16, 24 or 32 bytes long or init
        // throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(password.getBytes(), "AES"));
        byte[] result = cipher.doFinal(content);
        return result;
    }
}
