/*
 * Null-or-empty string checks; the whitespace variant also treats blank-only strings as empty.
 */
package com.calletec;

public class Helpers {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrWhitespace(String value) {
        return value == null || value.trim().isEmpty();
    }
}
