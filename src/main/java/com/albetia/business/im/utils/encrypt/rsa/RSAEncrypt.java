/*
 * Loads an RSA public key from Base64 text, encrypts bytes with it, and turns the cipher bytes
 * into single-line Base64. The calls chain in that order: loadPublicKeyByStr gives the key for
 * encrypt, and encrypt's result goes to encodeBase64.
 */
package com.albetia.business.im.utils.encrypt.rsa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密
 */
public class RSAEncrypt {

    /**
     * 从Base64编码的X.509公钥字符串加载公钥
     */
    public static RSAPublicKey loadPublicKeyByStr(String publicKeyStr) throws Exception {
        // The text must decode to an X.509-encoded public key; bad Base64 or a key of another
        // format makes these calls throw.
        byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * 公钥加密（PKCS#1 v1.5填充）
     */
    public static byte[] encrypt(RSAPublicKey publicKey, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // With PKCS#1 v1.5 padding the input may be at most the key's byte length minus 11, for
        // example 245 bytes for a 2048-bit key; longer data makes doFinal throw.
        return cipher.doFinal(data);
    }

    /**
     * Base64编码，不换行
     */
    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
