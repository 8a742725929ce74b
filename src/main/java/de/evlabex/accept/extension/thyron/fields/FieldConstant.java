/*
 * Named single-byte frame values, handed out as one-byte arrays.
 */
package de.evlabex.accept.extension.thyron.fields;

/** Fixed bytes of the terminal's frames. */
public enum FieldConstant {
    STX((byte) 0x02);

    private final byte value;

    FieldConstant(byte value) {
        this.value = value;
    }

    public static byte[] getValue(FieldConstant constant) {
        // Builds a new array on each call, so callers may change it.
        return new byte[]{constant.value};
    }
}
