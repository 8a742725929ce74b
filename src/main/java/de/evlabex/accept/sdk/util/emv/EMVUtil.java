package de.evlabex.accept.sdk.util.emv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Reading of EMV BER-TLV data. */
public class EMVUtil {

    /**
     * Reads the next data object. The tag is one byte, or more when its low five bits are all set,
     * continuing while a byte has its high bit set. The length is one byte below 0x80, else 0x8n
     * followed by n length bytes. Input that ends early is refused with IllegalArgumentException.
     */
    public static BERTLV getNextTLV(ByteArrayInputStream in) {
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        int b = read(in);
        tag.write(b);
        if ((b & 0x1F) == 0x1F) {
            do {
                b = read(in);
                tag.write(b);
            } while ((b & 0x80) != 0);
        }
        int length = read(in);
        if ((length & 0x80) != 0) {
            int count = length & 0x7F;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = length << 8 | read(in);
            }
        }
        if (length < 0 || length > in.available()) {
            throw new IllegalArgumentException("TLV value of " + length + " bytes, " + in.available() + " left");
        }
        byte[] value = new byte[length];
        in.read(value, 0, length);
        return new BERTLV(tag.toByteArray(), value);
    }

    private static int read(ByteArrayInputStream in) {
        int b = in.read();
        if (b < 0) {
            throw new IllegalArgumentException("TLV data ends early");
        }
        return b;
    }
}
