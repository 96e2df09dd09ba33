/*
 * Shared AES-GCM settings: cipher transformation, 16-byte tag and 12-byte IV.
 */
package com.kafka.SecretManager;

public class Constants {
    public static final String ALGORITHM = "AES/GCM/NoPadding";
    public static final int GCM_TAG_LENGTH = 16;
    public static final int GCM_IV_LENGTH = 12;
}
