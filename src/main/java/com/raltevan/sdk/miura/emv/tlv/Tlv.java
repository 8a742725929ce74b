package com.raltevan.sdk.miura.emv.tlv;

import com.raltevan.sdk.miura.errorHandling.TLVParseException;

import java.io.ByteArrayOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A BER-TLV data object: getTag() is the tag, getValue() the value and getEncoded() the whole
 * encoding, tag, length and value. The static methods build objects, parse a byte sequence into
 * objects and look a tag up in a list. Constructed objects are of the subclass ConstructedTlv.
 */
public class Tlv {

	private final Tag tag;
	private final byte[] value;

	Tlv(Tag tag, byte[] value) {
		this.tag = tag;
		this.value = value;
	}

	public Tag getTag() {
		return this.tag;
	}

	public byte[] getEncoded() {
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		final byte[] tagBytes = this.tag.getTagBytes();
		output.write(tagBytes, 0, tagBytes.length);
		final int length = this.value.length;
		if (length > 0xffff) {
			output.write(0x83);
			output.write(length >> 16);
			output.write(length >> 8);
		} else if (length > 0xff) {
			output.write(0x82);
			output.write(length >> 8);
		} else if (length > 0x7f) {
			output.write(0x81);
		}
		output.write(length);
		output.write(this.value, 0, length);
		return output.toByteArray();
	}

	public byte[] getValue() {
		return this.value;
	}

	/**
	 * The TLVs inside this one: none for a primitive object.
	 */
	public List<Tlv> getChildren() {
		return Collections.emptyList();
	}

	/**
	 * The value is the number in big-endian bytes without leading zero bytes, and at least one
	 * byte: 0 gives 00, 100 gives 64.
	 */
	public static Tlv create(Tag tag, int number) {
		int length = 1;
		while (length < 4 && (number >>> (8 * length)) != 0) {
			length++;
		}
		final byte[] value = new byte[length];
		for (int i = 0; i < length; i++) {
			value[i] = (byte) (number >>> (8 * (length - 1 - i)));
		}
		return new Tlv(tag, value);
	}

	public static Tlv create(Tag tag, byte[] value) {
		return new Tlv(tag, value);
	}

	/**
	 * The value is the bytes that the hex text stands for: "251224" gives 25 12 24.
	 */
	public static Tlv create(Tag tag, String hex) {
		return new Tlv(tag, ISOUtil.hex2byte(hex));
	}

	public static Tlv create(Tag tag, List<Tlv> children) {
		return new ConstructedTlv(tag, children);
	}

	/**
	 * The first object with the tag among the list, or else the first found inside its constructed
	 * objects, in list order; null when there is none.
	 */
	public static Tlv find(List<Tlv> list, Tag tag) {
		for (final Tlv tlv : list) {
			if (tlv.getTag().getHex().equals(tag.getHex())) {
				return tlv;
			}
		}
		for (final Tlv tlv : list) {
			final Tlv found = find(tlv.getChildren(), tag);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Null or empty data gives an empty list.
	 */
	public static List<Tlv> parse(byte[] data, boolean deep) throws TLVParseException {
		if (data == null) {
			return new ArrayList<Tlv>();
		}
		return parse(ByteBuffer.wrap(data), deep);
	}

	/**
	 * Parses the remaining bytes as a sequence of TLVs. Bytes 00 and FF between objects are
	 * padding. With deep set, constructed objects are parsed into their children. Data that ends
	 * inside an object, or a length form other than 1 to 4 bytes, throws TLVParseException.
	 */
	public static List<Tlv> parse(ByteBuffer data, boolean deep) throws TLVParseException {
		final List<Tlv> list = new ArrayList<Tlv>();
		try {
			while (data.hasRemaining()) {
				final int first = data.get() & 0xff;
				if (first == 0x00 || first == 0xff) {
					continue;
				}
				final ByteArrayOutputStream tagBytes = new ByteArrayOutputStream();
				tagBytes.write(first);
				if ((first & 0x1f) == 0x1f) {
					int next;
					do {
						next = data.get() & 0xff;
						tagBytes.write(next);
					} while ((next & 0x80) != 0);
				}
				int length = data.get() & 0xff;
				if (length > 0x80 && length <= 0x83) {
					final int count = length & 0x7f;
					length = 0;
					for (int i = 0; i < count; i++) {
						length = (length << 8) | (data.get() & 0xff);
					}
				} else if (length >= 0x80) {
					throw new TLVParseException("Unsupported length form " + Integer.toHexString(length));
				}
				if (length > data.remaining()) {
					throw new TLVParseException("Data ends inside a TLV");
				}
				final byte[] value = new byte[length];
				data.get(value);
				final Tag tag = new Tag(tagBytes.toByteArray());
				list.add(deep && tag.isConstructed() ? new ConstructedTlv(tag, parse(value, true)) : new Tlv(tag, value));
			}
		} catch (BufferUnderflowException e) {
			throw new TLVParseException("Data ends inside a TLV");
		}
		return list;
	}

	static byte[] encode(List<Tlv> list) {
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		for (final Tlv tlv : list) {
			final byte[] encoded = tlv.getEncoded();
			output.write(encoded, 0, encoded.length);
		}
		return output.toByteArray();
	}
}
