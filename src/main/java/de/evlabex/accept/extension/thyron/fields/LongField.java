/*
 * An ASCII field whose setValue refuses signs, spaces or padding before Field checks the length.
 */
package de.evlabex.accept.extension.thyron.fields;

import de.evlabex.accept.extension.thyron.Field;

/** A number written in ASCII decimal digits. */
public class LongField extends AlphaField {

    public LongField(int tag, int length) {
        super(tag, length);
    }

    @Override
    public Field setValue(byte[] bytes) {
        // Digits are checked first, so an empty array passes here and is refused only by a nonzero
        // fixed length.
        for (byte b : bytes) {
            if (b < '0' || b > '9') {
                throw new IllegalArgumentException("field " + getTag() + " holds digits only");
            }
        }
        return super.setValue(bytes);
    }
}
