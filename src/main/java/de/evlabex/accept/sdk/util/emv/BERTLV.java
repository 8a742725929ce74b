package de.evlabex.accept.sdk.util.emv;

/** One BER-TLV data object of EMV data: its tag and its value. */
public class BERTLV {

    /** An EMV tag; its id is the tag's bytes in hex, e.g. "9F26". */
    public static class Tag {

        private final byte[] bytes;

        Tag(byte[] bytes) {
            this.bytes = bytes;
        }

        public String getId() {
            return EmvUtils.hexFromBytes(bytes);
        }
    }

    private final Tag tag;
    private final byte[] value;

    BERTLV(byte[] tag, byte[] value) {
        this.tag = new Tag(tag);
        this.value = value;
    }

    public Tag getTag() {
        return tag;
    }

    public byte[] getValueBytes() {
        return value;
    }
}
