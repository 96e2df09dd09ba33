/*
 * Encrypts text secrets with AES-GCM under a key given as text. encryptSecrets runs encrypt on
 * each map value and keeps the keys. encrypt takes a fresh random IV from generateIV and returns
 * the IV, ciphertext and tag as one Base64 string.
 */
package com.kafka.SecretManager;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionService {
    public static Map<String, String> encryptSecrets(Map<String, String> secrets, String encryptionKey) throws Exception {
        Map<String, String> encryptedData = new HashMap<>();
        for (Map.Entry<String, String> entry : secrets.entrySet()) {
            // Each value gets its own IV, so equal secrets give different outputs; a null value
            // throws when its bytes are read.
            encryptedData.put(entry.getKey(), encrypt(entry.getValue(), encryptionKey));
        }
        return encryptedData;
    }

    public static String encrypt(String secret, String encryptionKey) throws Exception {
        Cipher cipher = Cipher.getInstance(Constants.ALGORITHM);

        byte[] iv = generateIV();
        GCMParameterSpec parameterSpec = new GCMParameterSpec(Constants.GCM_TAG_LENGTH * 8, iv);

        // The key text's UTF-8 bytes become the raw AES key, so init rejects a key that is not 16,
        // 24 or 32 bytes long.
        SecretKey key = new SecretKeySpec(encryptionKey.getBytes(StandardCharsets.UTF_8), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, key, parameterSpec);

        // Example: a 5-byte secret gives 21 bytes here (5 plus the 16-byte tag); adding the
        // 12-byte IV makes 33, which Base64-encodes to 44 characters.
        byte[] encryptedSecret = cipher.doFinal(secret.getBytes(StandardCharsets.UTF_8));

        // Output layout: IV followed by ciphertext (with GCM tag), Base64-encoded
        byte[] encryptedIvAndSecret = new byte[Constants.GCM_IV_LENGTH + encryptedSecret.length];
        System.arraycopy(iv, 0, encryptedIvAndSecret, 0, Constants.GCM_IV_LENGTH);
        System.arraycopy(encryptedSecret, 0, encryptedIvAndSecret, Constants.GCM_IV_LENGTH, encryptedSecret.length);

        return Base64.getEncoder().encodeToString(encryptedIvAndSecret);
    }

    private static byte[] generateIV() {
        byte[] iv = new byte[Constants.GCM_IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        return iv;
    }
}
