/*
 * Runs a string's bytes through a MessageDigest and renders the digest as lowercase hexadecimal.
 * When the digest cannot be created, it prints the stack trace and returns an empty string.
 */
package com.galrifen.trip.client.presenter.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    public HashUtils() {
    }

    public static String digestToHex(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            // getBytes() uses the platform's default charset, so the input bytes, and therefore
            // the digest, depend on that charset.
            byte[] digestBytes = digest.digest(str.getBytes());
            StringBuffer hexString = new StringBuffer();

            for(int i = 0; i < digestBytes.length; ++i) {
                // Masking with 255 turns the signed byte into 0–255. The padding below keeps every
                // byte at two hex digits: 10 gives "a" and becomes "0a", while -1 gives "ff".
                String hex = Integer.toHexString(255 & digestBytes[i]);
                if (hex.length() == 1) {
                    hexString.append("0");
                }

                hexString.append(hex);
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
