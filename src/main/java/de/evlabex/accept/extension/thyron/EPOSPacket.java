package de.evlabex.accept.extension.thyron;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A packet the SDK sends to the terminal. buildHeader, buildData and buildFooter declare its
 * fields, in their order on the wire; the constructor runs them, so the values can be set right
 * after it. toBytes gives the packet as sent: the values of its fields one after the other, then,
 * when the packet has one, the LRC (the XOR of the bytes of every field it covers).
 */
public abstract class EPOSPacket {

    protected final List<Field> fields = new ArrayList<>();
    protected final PacketType type;
    protected final long packetId;
    /** True when the packet answers one of the terminal's. */
    protected final boolean reply;

    public EPOSPacket(PacketType type, long packetId, boolean reply) {
        this.type = type;
        this.packetId = packetId;
        this.reply = reply;
        recreate();
    }

    public abstract void buildData();

    protected abstract void buildHeader();

    protected abstract void buildFooter();

    protected abstract boolean hasLRCField();

    /** How many times the packet is sent at most when the terminal does not take it. */
    public abstract int getMaxResendCount();

    /** Whether the terminal answers the packet with one of its own. */
    public abstract boolean hasResponse();

    public String getTagStringCode(int tag) {
        return String.valueOf(tag);
    }

    protected void addField(Field field) {
        fields.add(field);
    }

    /** Declares the fields anew, for what the build methods depend on now; the values start unset. */
    protected void recreate() {
        fields.clear();
        buildHeader();
        buildData();
        buildFooter();
    }

    protected void setValue(int tag, long value) {
        field(tag).setValue(value);
    }

    protected void setValue(int tag, byte[] value) {
        field(tag).setValue(value);
    }

    private Field field(int tag) {
        for (Field field : fields) {
            if (field.getTag() == tag) {
                return field;
            }
        }
        throw new IllegalArgumentException("no field " + getTagStringCode(tag));
    }

    /** The packet as it goes to the terminal; every field must have its value. */
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte lrc = 0;
        for (Field field : fields) {
            byte[] bytes = field.getBytes();
            if (bytes == null) {
                throw new IllegalStateException(getTagStringCode(field.getTag()) + " is not set");
            }
            out.write(bytes, 0, bytes.length);
            if (field.isInLRC()) {
                for (byte b : bytes) {
                    lrc ^= b;
                }
            }
        }
        if (hasLRCField()) {
            out.write(lrc);
        }
        return out.toByteArray();
    }
}
