/*
 * Pairs each language with a fixed integer code that getValue returns, e.g. DE yields 0x0407.
 */
package com.calletec.v2;

public enum SupportedLanguage {
    DE(0x0407), EN(0x0409), RU(0x0419), INV(0x007F);
    
    private final int value;

    private SupportedLanguage(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return value;
    }
}
