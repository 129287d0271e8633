/*
 * Converts strings to and from RSA and triple-DES ciphertext, with Base64 text on the outside.
 * rsaEncode loads the public key from the public_key.pem asset through readKey, XORs each
 * character with 1, Base64-decodes the result and encrypts in chunks. rsaDecode takes a Base64
 * PKCS#8 private key and decrypts in chunks. The DES pair uses CBC with PKCS5 padding, and the
 * one-argument overloads use DES_KEY and DES_IV, which CommonSp relies on for stored values, so
 * changing either leaves earlier values undecodable. Each cipher method catches every exception,
 * prints it and returns null.
 */
package com.gardevik.dormelor.utils;

import android.util.Base64;

import com.gardevik.dormelor.DormeLorApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 包含DES和RSA加密解密
 */
public class CryptoUtils {
    private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
    public static final String RSA_PRIVATE_KEY = "RSA_PRIVATE_KEY_PLACEHOLDER";
    /**
     * DESedeKeySpec reads the first 24 bytes of this key's UTF-8 form and throws if there are
     * fewer.
     */
    private static final String DES_KEY = "PLACEHOLDER_DES_KEY_0000";
    /**
     * CBC with a 64-bit block needs an IV of exactly 8 bytes, taken here from the UTF-8 form of
     * this string.
     */
    private static final String DES_IV = "23ac5343";

    private CryptoUtils() {
    }

    /**
     * Chunk sizes for RSA/ECB/PKCS1Padding with a 128-byte modulus. PKCS#1 v1.5 padding costs 11
     * bytes, so at most 117 plaintext bytes fit one block, and each ciphertext block is 128 bytes.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final int MAX_DECRYPT_BLOCK = 128;
    private static final String KEY_ALGORITHM = "RSA";

    /**
     * Concatenates the stream's lines without line breaks, skipping any line that starts with '-',
     * such as PEM header and footer lines. It leaves the stream open for the caller to close.
     */
    public static String readKey(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String readLine;
        StringBuilder sb = new StringBuilder();
        while ((readLine = br.readLine()) != null) {
            if (readLine.charAt(0) == '-')
                continue;
            else
                sb.append(readLine);
        }
        return sb.toString();
    }

    /**
     * RSA加密
     */
    public static String rsaEncode(String content) {
        try {
            // The asset is read fresh on each call and closed in the finally block, even when
            // readKey throws.
            InputStream inputStream = DormeLorApplication.getContext().getAssets().open("public_key.pem");
            String publicKeyOriginal;
            try {
                publicKeyOriginal = readKey(inputStream);
            } finally {
                inputStream.close();
            }
            StringBuilder builder = new StringBuilder();
            // Each character is narrowed to its low byte and XORed with 1. Only the result is
            // Base64-decoded into the X.509 key bytes.
            for (int i = 0; i < publicKeyOriginal.length(); i++) {
                byte b = (byte) publicKeyOriginal.charAt(i);
                b = (byte) (b ^ 1);
                builder.append((char) b);
            }
            String publicKeySecond = builder.toString();
            byte[] encodedKey = Base64.decode(publicKeySecond.getBytes(DEFAULT_CHARSET), Base64.NO_WRAP);
            X509EncodedKeySpec x509 = new X509EncodedKeySpec(encodedKey);
            PublicKey pubKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(x509);
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, pubKey);

            byte[] data = content.getBytes(DEFAULT_CHARSET);
            int inputLen = data.length;
            int offSet = 0;
            byte[] cache;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = c.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = c.doFinal(data, offSet, inputLen - offSet);
                }
                i++;
                out.write(cache, 0, cache.length);
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * RSA 解码
     */
    public static String rsaDecode(String content, String privateKey) {
        try {
            // content must be Base64 of whole 128-byte blocks, as rsaEncode produces. privateKey
            // must be Base64 PKCS#8 without PEM header lines.
            byte[] encryptedData = Base64.decode(content.getBytes(DEFAULT_CHARSET), Base64.NO_WRAP);
            byte[] keyBytes = Base64.decode(privateKey.getBytes(DEFAULT_CHARSET), Base64.NO_WRAP);
            PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);
            PrivateKey rsaPrivateKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(pKCS8EncodedKeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey);
            // Decrypts 128 bytes at a time, so 384 input bytes give three blocks. Their plaintexts
            // are joined before the UTF-8 conversion, so a character split across blocks is still
            // rebuilt.
            int inputLen = encryptedData.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();
            return new String(decryptedData, DEFAULT_CHARSET);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 使用 key，iv，进行加密
     *
     * @param key     加密的因子
     * @param iv      加密的向量
     * @param content 需要加密的字符串
     * @return 返回加密后的字符串
     */
    public static String desEncode(String key, String iv, String content) {
        // Key and IV are taken as UTF-8 bytes. Wrong lengths throw inside the try and turn into
        // null.
        try {
            byte[] keyBytes = key.getBytes(DEFAULT_CHARSET);
            DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
            SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(spec);

            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(DEFAULT_CHARSET));
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            byte[] encrypt = cipher.doFinal(content.getBytes(DEFAULT_CHARSET));
            return Base64.encodeToString(encrypt, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对数据进行加密，使用默认的加密key和iv进行加密
     */
    public static String desEncode(String content) {
        return desEncode(DES_KEY, DES_IV, content);
    }

    /**
     * 对数据进行解密，使用默认的加密key和iv进行解密
     */
    public static String desDecode(String content) {
        return desDecode(DES_KEY, DES_IV, content);
    }

    /**
     * 使用 key，iv，进行解密
     *
     * @param key     加密的因子
     * @param iv      加密的向量
     * @param content 需要解密的字符串
     * @return 返回解密后的字符串
     */
    public static String desDecode(String key, String iv, String content) {
        // Null content returns null at once. A wrong key or IV, or damaged input, makes doFinal
        // throw on padding, which also yields null.
        if (content != null) {
            try {
                byte[] encrypt = Base64.decode(content, Base64.NO_WRAP);
                byte[] keyBytes = key.getBytes(DEFAULT_CHARSET);
                DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
                SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
                IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(DEFAULT_CHARSET));
                Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
                byte[] decrypt = cipher.doFinal(encrypt);
                return new String(decrypt, DEFAULT_CHARSET);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
