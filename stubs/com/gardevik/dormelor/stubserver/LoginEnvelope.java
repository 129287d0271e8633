// Stand-in for the app's backend: the server side of the login envelope (RSA-wrapped key, 3DES body).
package com.gardevik.dormelor.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Opens what the app sends to identification/app: salt = RSA/ECB/PKCS1 of a 32-character key under the
 * public half in assets/public_key.pem; data = 3DES-CBC of the JSON body with the key's first 24 characters
 * and the last 8 as IV. Replies that the app decodes (extraData) are sealed with the same key and IV.
 */
public class LoginEnvelope {

    /** The private half of assets/public_key.pem (PKCS#8, RSA 1024). */
    private static final String PRIVATE_KEY =
            "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALD478vezakQDZ1V+txDNADLg9wN5G3Nc4Reog7D55vNKT/T"
            + "X0Fy/NAwX/81BZEDV4Fpp98g+pDGKL2KdMUiCqxzWWosd2ZRR9ceyAD+gE6JgAu5LgnS8T4qs7Jg77Lkr++5XnhxS9l1NgVz"
            + "Tsjpm87SaU22U8MNelAYY4daBW/zAgMBAAECgYAchLEX2Fqp8NVQ0mcvkYDS0/j2wCJcc2w3G4zf9j/fgoswJt7FzELjRbhi"
            + "hufTu4chaqZLtaPLKrOr/6Dbl6XCaeI9kgcYW8nTN6N3Q30mIXoFQjQ9uqdkU+qzGHGvALp5fon2troixeFvvwu/CXMs3qGm"
            + "jdcAL1SWoHP7O2r7+QJBANmOnnaWJ7QALfVNBzGc/FHyL1Nloq8ztFGMkWsqCIdM/kw/jCCHx7x1OkzWSX5kis1mKl6dbhmr"
            + "zcGok2zYQBUCQQDQPm80IWxPUbhl2JG9EsrkuNIjeVVNKfDWSraEphgQzOQqpKyMFct5ML5W/MxgYBpCLoX88ZkuKH1R8LNp"
            + "72nnAkB9IRhnYInJb+j/E6S1lnNRtpgdwXFGj9iApvbkyjJJj7EbrdksxKvO6yXzF7UBq1ZiOQbZkHbI8RXQ8uKIUgDZAkEA"
            + "lv3eJd9iKDUpzfb03TImGSeFfqE4X4XckZSEuLOx2WSmv+C9F6mp6kqUiIAuNGcaQwh2sIwBNH25OFOd01772wJBAMSPVAMK"
            + "1SyGGUoBBmxDJxCyAg4HwDAA21GEw3UV/YuD/2L3A/fIxcQOYxMKHOu5aQ0ncMpSOfSjqp/ondSbJTE=";

    public final String key;
    public final String iv;

    private LoginEnvelope(String randomKey) {
        this.key = randomKey.substring(0, 24);
        this.iv = randomKey.substring(24, 32);
    }

    /** Unwraps the salt; null when it is not a key sealed with the app's public key. */
    public static LoginEnvelope open(String salt) {
        try {
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            String randomKey = new String(cipher.doFinal(Base64.getDecoder().decode(salt)), StandardCharsets.UTF_8);
            return randomKey.length() == 32 ? new LoginEnvelope(randomKey) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public String decrypt(String data) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    public String encrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
