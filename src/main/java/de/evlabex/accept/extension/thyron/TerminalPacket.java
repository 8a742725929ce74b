package de.evlabex.accept.extension.thyron;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A packet the terminal sent, given as its payload. buildData declares the fields in their order
 * on the wire, and the constructor reads the payload into them: a fixed-length field takes its
 * length, the variable one (-1) what the fixed fields after it leave. A payload that does not fit
 * the fields is refused with IllegalArgumentException.
 */
public abstract class TerminalPacket {

    protected List<Field> fields = new ArrayList<>();
    protected final PacketType type;
    /** True when the packet answers one the SDK sent. */
    protected final boolean reply;

    public TerminalPacket(byte[] data, PacketType type, boolean reply) {
        this.type = type;
        this.reply = reply;
        buildData();
        int offset = 0;
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            int length = field.getLength();
            if (length < 0) {
                length = data.length - offset;
                for (Field after : fields.subList(i + 1, fields.size())) {
                    length -= after.getLength();
                }
            }
            if (length < 0 || offset + length > data.length) {
                throw new IllegalArgumentException("packet too short for " + getTagStringCode(field.getTag()));
            }
            field.setValue(Arrays.copyOfRange(data, offset, offset + length));
            offset += length;
        }
        if (offset != data.length) {
            throw new IllegalArgumentException((data.length - offset) + " bytes after the last field");
        }
    }

    public abstract void buildData();

    protected void addField(Field field) {
        fields.add(field);
    }

    /** The text of the field with this tag, or null if the packet has none. */
    protected String getString(int tag) {
        for (Field field : fields) {
            if (field.getTag() == tag) {
                return field.toString();
            }
        }
        return null;
    }

    public String getTagStringCode(int tag) {
        return String.valueOf(tag);
    }

    /** Words shown after a field's value; none unless a packet knows its values. */
    public String getValueDescriptionForTag(String value, int tag) {
        return "";
    }

    /** The fields as NAME=value, comma separated. */
    public String getSimpleValueOfMessageForDisplay() {
        StringBuilder text = new StringBuilder();
        for (Field field : fields) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(getTagStringCode(field.getTag())).append('=').append(field)
                    .append(getValueDescriptionForTag(field.toString(), field.getTag()));
        }
        return text.toString();
    }
}
