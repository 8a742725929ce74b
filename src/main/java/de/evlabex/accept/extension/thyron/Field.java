package de.evlabex.accept.extension.thyron;

/**
 * One field of a terminal packet: its tag (an id inside the SDK, never sent), its length on the
 * wire in bytes (-1 for the one variable field, which takes what the fixed ones leave), whether
 * the packet's LRC covers it, and its value as the bytes sent or received.
 */
public abstract class Field {

    private final int tag;
    private final int length;
    private final boolean inLRC;
    protected byte[] value;

    protected Field(int tag, int length, boolean inLRC) {
        this.tag = tag;
        this.length = length;
        this.inLRC = inLRC;
    }

    public int getTag() {
        return tag;
    }

    protected int getLength() {
        return length;
    }

    protected boolean isInLRC() {
        return inLRC;
    }

    /** The value as sent; null until it is set. */
    protected byte[] getBytes() {
        return value;
    }

    /** Sets the value as it goes on the wire; a fixed-length field takes exactly its length. */
    public Field setValue(byte[] bytes) {
        if (length >= 0 && bytes.length != length) {
            throw new IllegalArgumentException("field " + tag + " takes " + length + " bytes, not " + bytes.length);
        }
        value = bytes;
        return this;
    }

    /** Sets a number; only the number fields take one. */
    public void setValue(long number) {
        throw new IllegalArgumentException("field " + tag + " holds no number");
    }

    /** The value as plain text, for display. */
    @Override
    public abstract String toString();
}
