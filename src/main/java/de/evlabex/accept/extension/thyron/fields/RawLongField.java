/*
 * Holds an unsigned number as a fixed-length big-endian byte array: setValue(long) checks that the
 * number fits and writes its bytes from last to first, and toString folds them back into decimal.
 */
package de.evlabex.accept.extension.thyron.fields;

import de.evlabex.accept.extension.thyron.Field;

/** An unsigned binary number of the field's length, most significant byte first. */
public class RawLongField extends Field {

    public RawLongField(int tag, int length) {
        super(tag, length, true);
    }

    @Override
    public void setValue(long number) {
        int length = getLength();
        // A long shifted by 64 or more wraps around, hence length < 8 here; e.g. 256 in one byte
        // leaves 1, so it is refused.
        if (length < 8 && number >>> (8 * length) != 0) {
            throw new IllegalArgumentException(number + " does not fit in " + length + " bytes");
        }
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--, number >>>= 8) {
            bytes[i] = (byte) number;
        }
        setValue(bytes);
    }

    @Override
    public String toString() {
        long number = 0;
        for (byte b : value) {
            number = number << 8 | (b & 0xFF);
        }
        return String.valueOf(number);
    }
}
