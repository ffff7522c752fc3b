/*
 * Produces lowercase hex MD5 digests of strings through md5hash, which delegates to a general
 * hashing helper.
 */
package ch.brivetro.digital.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    private static final String HASH_ALGORITHM_MD5 = "MD5";

    public static String md5hash(String msg) {
        return hashWithAlgorithm(HASH_ALGORITHM_MD5, msg);
    }

    /**
     * Returns null if the algorithm is unavailable, and a null msg throws; the string is encoded
     * with the platform default charset before hashing.
     */
    private static String hashWithAlgorithm(String algorithm, String msg) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        messageDigest.update(msg.getBytes());
        byte[] digest = messageDigest.digest();
        StringBuilder builder = new StringBuilder();
        for (byte theDigest : digest) {
            // Writes the high nibble and then the low nibble, so each byte yields exactly two
            // digits, for example 0x0A gives "0a", and an MD5 result is 32 characters.
            builder.append(Integer.toHexString((theDigest & 0xF0) >> 4)).append(Integer.toHexString(theDigest & 0x0F));
        }

        return builder.toString();
    }
}
