/*
 * Converts between ints or longs and big-endian byte arrays through a fresh ByteBuffer on each
 * call; AlfaTokenGenerator uses the long overload to encode its counter.
 */
package com.calletec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitConverter  {

    public static byte[] GetBytes(int value)
    {
        ByteBuffer _intShifter;
        _intShifter = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
        _intShifter.clear();
        _intShifter.putInt(value);
        return _intShifter.array();
    }

    public static int GetInt(byte [] data)
    {
        ByteBuffer _intShifter;
        _intShifter = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
        _intShifter.clear();
        // Reads only the first four bytes; a shorter array makes put throw
        // IndexOutOfBoundsException.
        _intShifter.put(data, 0, 4);
        // flip moves the position back to 0 so getInt reads what was just written; without it
        // getInt would underflow.
        _intShifter.flip();
        return _intShifter.getInt();
    }

    public static long GetLong(byte [] data)
    {
        ByteBuffer _intShifter;
        _intShifter = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
        _intShifter.clear();
        _intShifter.put(data, 0, 8);
        _intShifter.flip();
        return _intShifter.getLong();
    }

    public static byte[] GetBytes(long counter)
    {
        ByteBuffer _intShifter;
        _intShifter = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
        _intShifter.clear();
        _intShifter.putLong(counter);
        return _intShifter.array();
    }

}
