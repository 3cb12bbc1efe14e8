/*
 * Checks that BitConverter writes a long big-endian (most significant byte first) and reads it
 * back with GetLong. A negative int must survive GetBytes then GetInt with its sign intact.
 */
package com.calletec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitConverterTest {

    @Test
    public void bytesAreBigEndianAndReadBack() {
        byte[] bytes = BitConverter.GetBytes(0x0102030405060708L);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, bytes);
        assertEquals(0x0102030405060708L, BitConverter.GetLong(bytes));
        // GetInt reads the first four bytes only.
        assertEquals(0x01020304, BitConverter.GetInt(bytes));
        assertEquals(-2, BitConverter.GetInt(BitConverter.GetBytes(-2)));
    }
}
