package com.calletec;

/**
 * Decodes RFC 4648 Base32 secrets through commons-codec.
 */
public class Base32 {

    public static byte[] toBytes(String secret) {
        return new org.apache.commons.codec.binary.Base32().decode(secret);
    }
}
