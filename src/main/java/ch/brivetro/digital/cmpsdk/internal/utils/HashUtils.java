/*
 * Hashes a string's bytes with a named MessageDigest and returns lowercase hex, two characters per
 * digest byte, 32 for MD5. It returns null when the algorithm is unavailable.
 */
package ch.brivetro.digital.cmpsdk.internal.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    private static final String HASH_ALGORITHM_MD5 = "MD5";

    private static String hashWithAlgorithm(String algorithm, String value) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        digest.update(value.getBytes());
        byte messageDigest[] = digest.digest();
        StringBuilder hexString = new StringBuilder();
        for (byte aMessageDigest : messageDigest) {
            // Masking each nibble with 0x0f keeps negative bytes to one digit each: byte -1 gives
            // "f" then "f", and byte 10 gives "0a" instead of a bare "a".
            hexString.append(Integer.toHexString((aMessageDigest >> 4) & 0x0f));
            hexString.append(Integer.toHexString(aMessageDigest & 0x0f));
        }

        return hexString.toString();
    }

    public static String md5hash(String value) {
        return hashWithAlgorithm(HASH_ALGORITHM_MD5, value);
    }
}
