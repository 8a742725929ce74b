package com.raltevan.sdk.miura.emv.tlv;

/**
 * A BER-TLV tag. Its identity, getHex(), is the upper-case hex of the tag bytes, such as "DF03". A
 * tag whose first byte has bit 0x20 set is constructed: its value holds further TLVs.
 */
public class Tag {

	private final byte[] tagBytes;

	public Tag(String hex) {
		this(ISOUtil.hex2byte(hex));
	}

	Tag(byte[] tagBytes) {
		this.tagBytes = tagBytes;
	}

	public String getHex() {
		return ISOUtil.hexString(this.tagBytes);
	}

	byte[] getTagBytes() {
		return this.tagBytes;
	}

	boolean isConstructed() {
		return (this.tagBytes[0] & 0x20) != 0;
	}
}
