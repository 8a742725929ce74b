/*
 * Describes a terminal packet built from received bytes. Its layout is an 8-wide numeric serial
 * field followed by a variable-length alphanumeric version field, and it names these two tags for
 * display, deferring any other tag to the base class.
 */
package de.evlabex.accept.extension.thyron.packet;

import de.evlabex.accept.extension.thyron.PacketType;
import de.evlabex.accept.extension.thyron.TerminalPacket;
import de.evlabex.accept.extension.thyron.fields.AlphaField;
import de.evlabex.accept.extension.thyron.fields.LongField;

public class Thyron_GetInformation_15 extends TerminalPacket {

    public static final int TAG_GI_SERIAL = 15500;
    public static final int TAG_GI_VERSION = 15501;

    public Thyron_GetInformation_15(byte [] data) {
        super(data, PacketType.Thyron_GetInformation,true);
    }

    @Override
    public void buildData() {
        // Fields are added in wire order, so the serial must precede the version.
        addField(new LongField(TAG_GI_SERIAL,8));
        addField(new AlphaField(TAG_GI_VERSION,-1));
    }

    @Override
    public String getTagStringCode(int i) {
        switch(i)
        {
            case TAG_GI_SERIAL:
            {
                return "SERIAL";
            }
            case TAG_GI_VERSION:
            {
                return "VERSION";
            }
        }
        return super.getTagStringCode(i);
    }


}
