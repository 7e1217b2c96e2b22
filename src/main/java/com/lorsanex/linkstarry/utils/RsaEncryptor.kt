/*
 * Encrypts a string with an embedded RSA public key and returns Base64 text, or null on any
 * failure. Callers reach one lazily created instance through get(). encrypt encodes the text as
 * UTF-8 and decodes the X.509 key. It then encrypts the bytes in fixed-size chunks with PKCS#1
 * v1.5 padding, joins the cipher blocks and Base64-encodes the result.
 */
package com.lorsanex.linkstarry.utils

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

class RsaEncryptor private constructor() {
    companion object {
        private var instance: RsaEncryptor? = null
            get() {
                if (field == null) {
                    field = RsaEncryptor()
                }
                return field
            }

        @Synchronized
        fun get(): RsaEncryptor {
            return instance!!
        }
    }
    /**
     * Base64 text of an X.509 key; Base64.DEFAULT decoding skips the embedded line breaks.
     */
    private val publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDqigOeQdKW1mKSmjLAeI7//1ev\n" +
            "Hvujro5Vz3x4s+47zUpN8Bta5rdzWcw2uGW35JOetpgkoS8FFocxesTyV7kiw0fY\n" +
            "lt38/qP0K//MnZ89Sni/y4ud6uuKUwN0EUYqJAea43KaC+CMBimmLU+7WzI6QeYI\n" +
            "nzuI40HmwgbSQpMbbwIDAQAB"
    private val publicKeyDev = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDhbojUBxHfzVF+KvHtyEbINpL4\n" +
            "ElFLPhbvccimQUEWSbJCtXulVwg5akBN3f+P+ElRhXgJoDuOskM3Yrpk2/iAZPRQ\n" +
            "C0+OkTntdSJey3oagL4AMW1Kdk8MV3OW7br6K8L2hQsL+K8rmeRBbSBcspPXVIUE\n" +
            "a4iM3qNbR9LCS/GrmQIDAQAB"
    /**
     * PKCS#1 v1.5 padding takes at least 11 bytes of each block, so a plaintext chunk must be at
     * most the modulus length minus 11.
     */
    private val MAX_ENCRYPT_BLOCK = 117
    fun encrypt(data: String): String? {
        try {
            val charset: Charset = Charset.forName("UTF-8")
            // The length limit counts bytes, not characters, so multi-byte UTF-8 characters use up
            // the chunk faster.
            var bytePlain: ByteArray = data.toByteArray(charset)

            val publicKeyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            val keyFactory = KeyFactory.getInstance("RSA");
            val pubKeySpec = X509EncodedKeySpec(publicKeyBytes);
            val pubKey = keyFactory.generatePublic(pubKeySpec) as RSAPublicKey;
            val c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, pubKey);
            val data = bytePlain;
            val inputLen = data.size;
            val out = ByteArrayOutputStream();
            var offSet = 0;
            var cache: ByteArray;
            var i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                cache = if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    c.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    c.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.size);
                i++;
                // The offset is derived from the round count, so it grows by exactly
                // MAX_ENCRYPT_BLOCK each round until it reaches inputLen.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            val encryptedData = out.toByteArray();
            out.close();

            // 加密内容使用base64进行编码后的字符串
            return Base64.encodeToString(encryptedData, Base64.DEFAULT);
        }catch (e:Exception){
            // Any failure, such as a bad key or an unavailable cipher, returns null, so callers
            // must handle null.
            return null
        }

    }
}
