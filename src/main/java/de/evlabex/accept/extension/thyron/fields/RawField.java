package de.evlabex.accept.extension.thyron.fields;

import de.evlabex.accept.extension.thyron.Field;
import de.evlabex.accept.sdk.util.emv.EmvUtils;

/** Bytes of any length, such as a frame marker; inLRC says whether the packet's LRC covers them. */
public class RawField extends Field {

    public RawField(int tag, boolean inLRC) {
        super(tag, -1, inLRC);
    }

    @Override
    public String toString() {
        return EmvUtils.hexFromBytes(value);
    }
}
