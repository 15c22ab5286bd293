/*
 * Encrypts text with a built-in RSA public key in fixed-size chunks and returns one Base64 string
 * of the concatenated ciphertext blocks.
 */
package com.yx.gather.utils;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（设备环境数据上报用）
 */
public final class RSAUtils {

    /** 默认公钥，1024 位，X.509 DER 的 Base64 */
    private static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHqeVj7ayRdZmp1QJ/v25g/7rkyy38l8OzOnMIJxcA1xhLI4nLKLXt6RvvdfEfTqFcgFIQ12gGWMSAbqY5pIMsS/s++ONIWvRara5X7Vf+9M4aVv4e1CBUWKOyxPNWNu6Zt3HiqndbN/FGixO7z/7r9L9a/F5KkKUcomPIHIB/oQIDAQAB";

    /** PKCS1 填充下 1024 位密钥每段最多加密的字节数 */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * 用默认公钥按 RSA/ECB/PKCS1Padding 分段加密 UTF-8 文本，返回 Base64；加密失败时返回 ""
     */
    public static String encryptWithDefault(String plain) {
        try {
            // The key is parsed and the cipher created again on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(DEFAULT_PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = plain.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 117 is the 128 key bytes minus 11 for PKCS#1 padding. A 300-byte input splits into
            // 117, 117 and 66 bytes, giving three 128-byte blocks: 384 bytes, or 512 Base64
            // characters.
            for (int offset = 0; offset < data.length; offset += MAX_ENCRYPT_BLOCK) {
                out.write(cipher.doFinal(data, offset, Math.min(MAX_ENCRYPT_BLOCK, data.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("yx", "rsa encrypt failed: " + e);
            // An empty input also yields "", so a caller can't tell it from a failure by the
            // result alone.
            return "";
        }
    }
}
