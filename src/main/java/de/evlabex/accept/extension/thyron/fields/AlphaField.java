/*
 * A field for ASCII text that is always covered by the packet's LRC.
 */
package de.evlabex.accept.extension.thyron.fields;

import de.evlabex.accept.extension.thyron.Field;

import java.nio.charset.StandardCharsets;

/** Text in ASCII. */
public class AlphaField extends Field {

    public AlphaField(int tag, int length) {
        super(tag, length, true);
    }

    @Override
    public String toString() {
        // Throws NullPointerException before a value is set; bytes above 0x7F decode as U+FFFD.
        return new String(value, StandardCharsets.US_ASCII);
    }
}
