/*
 * Turns PEM key text into RSA key objects and encrypts bytes with an RSA public key. Both loaders
 * strip the PEM marker lines and all whitespace, Base64-decode the rest and hand the bytes to
 * KeyFactory as an X.509 or PKCS#8 encoding; encryptData then takes a loaded public key.
 */
package com.telvevel.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA helpers for the login password: keys come as PEM text (X.509 public, PKCS#8 private).
 */
public class RSAUtils {

    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pemToBytes(publicKeyStr)));
    }

    public static PrivateKey loadPrivateKey(String privateKeyStr) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pemToBytes(privateKeyStr)));
    }

    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // With PKCS#1 v1.5 padding one call takes at most the key size less 11 bytes, so 245 bytes
        // for a 2048-bit key; longer input makes doFinal throw.
        return cipher.doFinal(data);
    }

    private static byte[] pemToBytes(String pem) {
        return Base64Utils.decodeBase64(pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""));
    }
}
