/*
 * Three static text helpers, two for symmetric encryption and one for hashing, each of which
 * returns null on null input or on any failure instead of throwing. Encryption and decryption
 * share one private factory that builds a new cipher from fixed key and IV bytes on every call, so
 * no cipher state is shared between calls or threads. Text is converted with UTF-8 in both
 * directions, which the peer must match for round trips to work.
 */
package com.dralanix.network.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加解密与 MD5 摘要。
 * 请求体 {"json": 3DES 密文} 与加密接口的响应体都用这里的密钥、向量与模式（DESede/CBC/PKCS5Padding，Base64 文本），
 * 服务端（stubs/server 中的替身）用同一组参数解密与加密。
 */
public class EncryptionTool {

    private static final String KEY = "dralanix-esubao-3des-key";
    private static final String IV = "esubao01";
    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    /**
     * A fresh Cipher is built per call because Cipher objects hold state; DESedeKeySpec needs at
     * least 24 key bytes and uses the first 24, and the IV must be 8 bytes, the DES block size, or
     * init throws.
     */
    private static Cipher cipher(int mode) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, factory.generateSecret(new DESedeKeySpec(KEY.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /**
     * 3DES 加密，返回 Base64 文本；失败时返回 null
     */
    public static String get3DesString(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP leaves the Base64 text with no line breaks, so it can be embedded in other
            // text without escaping.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("EncryptionTool", "3DES encrypt failed: " + e);
            return null;
        }
    }

    /**
     * 3DES 解密 Base64 文本；不是本方加密的文本时返回 null
     */
    public static String getDe3DesString(String encryptText) {
        if (encryptText == null) {
            return null;
        }
        try {
            // The input is trimmed and DEFAULT decoding tolerates line breaks, so wrapped Base64
            // still decodes; invalid Base64, a wrong key or bad padding all land in the catch and
            // yield null.
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText.trim(), Base64.DEFAULT));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e("EncryptionTool", "3DES decrypt failed: " + e);
            return null;
        }
    }

    /**
     * MD5 摘要，32 位小写十六进制
     */
    public static String getMD5String(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255 so %02x prints exactly two
                // digits, e.g. byte -1 becomes ff; 16 digest bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
