/*
 * Checks that generateTempToken gives a six-digit numeric token that checkTempToken accepts for
 * the same secret. It also checks that checkTempToken rejects a token made from another secret, an
 * empty token and a null token.
 */
package com.calletec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AlfaTokenGeneratorTest {

    private static final String SECRET = "JBFHX9CSUMMI2IFV";

    @Test
    public void tokenIsSixDigitsAcceptedOnlyForItsOwnSecret() throws Exception {
        String token = AlfaTokenGenerator.generateTempToken(SECRET);
        assertTrue(token, token.matches("[0-9]{6}"));
        assertTrue(AlfaTokenGenerator.checkTempToken(SECRET, token));

        assertFalse(AlfaTokenGenerator.checkTempToken(SECRET, AlfaTokenGenerator.generateTempToken("GEZDGNBVGY3TQOJQ")));
        // Empty and null tokens must give false; the test fails if either throws.
        assertFalse(AlfaTokenGenerator.checkTempToken(SECRET, ""));
        assertFalse(AlfaTokenGenerator.checkTempToken(SECRET, null));
    }
}
