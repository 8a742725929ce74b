package com.raltevan.sdk.miura.emv.tlv;

/**
 * A BER-TLV tag. Its identity, b(), is the upper-case hex of the tag bytes, such as "DF03". A tag
 * whose first byte has bit 0x20 set is constructed: its value holds further TLVs.
 */
public class g {

	private final byte[] tagBytes;

	public g(String hex) {
		this(ISOUtil.hex2byte(hex));
	}

	g(byte[] tagBytes) {
		this.tagBytes = tagBytes;
	}

	public String b() {
		return ISOUtil.hexString(this.tagBytes);
	}

	byte[] getTagBytes() {
		return this.tagBytes;
	}

	boolean isConstructed() {
		return (this.tagBytes[0] & 0x20) != 0;
	}
}
