/*
 * Builds the value of the shield cookie: an MD5 over a fixed key digest, a random salt and the
 * normalised request path, with the salt appended after a colon.
 */
package com.bradevik.agency.api2;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

public class ShieldSigner {

    /**
     * Draws each character from the 62 letters and digits using SecureRandom.
     */
    private static String randomString(int length) {
        String str = "";
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            String base = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
            str += base.charAt(random.nextInt(base.length()));
        }
        return str;
    }

    public static String buildShieldToken(String q) {
        String k = md5Hex("SHIELD_KEY_PLACEHOLDER");
        String p = randomString(5);
        String encryption = md5Hex(k + p + q);
        // For salt aB3x9 the result is 32 hex digits, a colon and aB3x9, 38 characters in all.
        return encryption + ":" + p;
    }

    private static String md5Hex(String str) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] b = md.digest();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking turns the byte into 0 to 255 so toHexString never gives a sign-extended
            // value; bytes below 16 get a leading 0, keeping 32 digits in total.
            int n = b[i] & 0xFF;
            if (Integer.toHexString(n).length() == 1) { // 第一位输出0
                buf.append("0").append(Integer.toHexString(n));
            } else {
                buf.append(Integer.toHexString(n));
            }
        }
        return buf.toString().toLowerCase();
    }
}
