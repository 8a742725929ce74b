/*
 * A field for raw bytes, always inside the LRC, shown as hex.
 */
package de.evlabex.accept.extension.thyron.fields;

import de.evlabex.accept.extension.thyron.Field;
import de.evlabex.accept.sdk.util.emv.EmvUtils;

/** Bytes as they are; shown in hex. */
public class ByteArrayField extends Field {

    /**
     * Accepts any byte values; only Field.setValue's length check applies.
     */
    public ByteArrayField(int tag, int length) {
        super(tag, length, true);
    }

    @Override
    public String toString() {
        return EmvUtils.hexFromBytes(value);
    }
}
