/*
 * Produces and checks six-digit time-based codes: getHotp signs a counter of 30-second steps since
 * the Unix epoch with HMAC-SHA1 under a Base32-decoded secret, then truncates the digest.
 * generateTempToken returns the current step's code, and checkTempToken compares a token with the
 * codes for the previous, current and next step.
 */
package com.calletec;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AlfaTokenGenerator {

    private static String getHotp(String secret, long counter) throws Exception {

        // counter is a long, so the 8-byte big-endian overload of GetBytes is chosen.
        byte[] message = BitConverter.GetBytes(counter);
        byte[] secretBytes = Base32.toBytes(secret);

        SecretKeySpec signingKey = new SecretKeySpec(secretBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);

        byte[] hash = mac.doFinal(message);
        // The low four bits of the last byte give a start of 0 to 15, so the four bytes read
        // always end within the 20-byte SHA-1 digest.
        int offset =  hash[hash.length-1]&0xF;

        // Masking the top byte with 0x7f keeps the value non-negative, so the remainder below is 0
        // to 999999.
        int truncatedHash = (hash[offset] & 0x7f) << 24 |
                (hash[offset+1] & 0xff) << 16 |
                (hash[offset+2] & 0xff) << 8 |
                (hash[offset + 3] & 0xff);

        // Keeps the low six decimal digits, e.g. 1234567890 gives 567890, and 42 is later padded
        // to 000042.
        int hotp = truncatedHash %  1000000;

        //0 padded
        return String.format("%6s", hotp).replace(' ', '0');
    }

    // Tokens of the previous, current and next 30-second window are accepted
    private static List<String> getListOfOTPs(String secret) throws Exception {
        long counter = (System.currentTimeMillis()/1000)/30;
        ArrayList<String> otps = new ArrayList<String>();
        otps.add(getHotp(secret, counter-1));
        otps.add(getHotp(secret, counter));
        otps.add(getHotp(secret, counter+1));
        return otps;
    }

    public static boolean checkTempToken(String secret, String token) throws Exception {
        if(Helpers.isNullOrEmpty(token) && Helpers.isNullOrWhitespace(token))
            return false;

        List<String> possibleValues = getListOfOTPs(secret);
        return possibleValues.contains(token);
    }

    public static String generateTempToken(String secret) throws Exception {
        long counter = (System.currentTimeMillis()/1000)/30;
        return getHotp(secret, counter);
    }

}
