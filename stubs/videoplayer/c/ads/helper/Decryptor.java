/*
 * Stand-in for the protector's string decoder: the URL behind the encoded text is hidden and is
 * not decoded here. Every call throws, so the callers' own catch runs.
 */
package c.ads.helper;

public final class Decryptor {
    public static String decrypt(String encoded) {
        throw new UnsupportedOperationException("the hidden string decoder is not available");
    }
}
