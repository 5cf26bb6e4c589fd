/*
 * A single static helper that hashes text with SHA-1 into hex.
 */
package com.galrolix.framework.utils;

import java.security.MessageDigest;

/**
 * Hashing helpers.
 */
public class Crypto {

    /**
     * Returns the SHA-1 digest of the text as 40 lower-case hex digits, so a secret such as the
     * session id can be used in a file name without showing it.
     */
    public static String encodePassword(String password) throws Exception {
        // Hashes the UTF-8 bytes; a null argument throws NullPointerException.
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // The mask maps the signed byte to 0 to 255, so -1 prints as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
