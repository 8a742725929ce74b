package pinpad;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the BER-TLV handling inside the PIN pad (the device end of the ResponseManager
 * protocol): builds the TLVs of the pad's replies and reads the TLVs of the driver's commands.
 * Written apart from the driver's own TLV classes, so that each side checks the other.
 */
final class Tlv {

	private Tlv() {
	}

	static byte[] of(String tagHex, byte[] value) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < tagHex.length(); i += 2) {
			out.write(Integer.parseInt(tagHex.substring(i, i + 2), 16));
		}
		if (value.length > 0xff) {
			out.write(0x82);
			out.write(value.length >> 8);
		} else if (value.length > 0x7f) {
			out.write(0x81);
		}
		out.write(value.length);
		out.write(value, 0, value.length);
		return out.toByteArray();
	}

	static byte[] join(byte[]... parts) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (final byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	/**
	 * Every TLV of the data by its upper-case hex tag, those inside templates included; the first
	 * of a repeated tag is kept.
	 */
	static Map<String, byte[]> read(byte[] data) {
		final Map<String, byte[]> found = new LinkedHashMap<String, byte[]>();
		read(data, found);
		return found;
	}

	private static void read(byte[] data, Map<String, byte[]> found) {
		int at = 0;
		while (at < data.length) {
			final int tagStart = at;
			if ((data[at++] & 0x1f) == 0x1f) {
				while ((data[at++] & 0x80) != 0) {
				}
			}
			final StringBuilder tag = new StringBuilder();
			for (int i = tagStart; i < at; i++) {
				tag.append(String.format("%02X", data[i] & 0xff));
			}
			int length = data[at++] & 0xff;
			if (length > 0x80) {
				final int count = length & 0x7f;
				length = 0;
				for (int i = 0; i < count; i++) {
					length = (length << 8) | (data[at++] & 0xff);
				}
			}
			final byte[] value = java.util.Arrays.copyOfRange(data, at, at + length);
			at += length;
			if (!found.containsKey(tag.toString())) {
				found.put(tag.toString(), value);
			}
			if ((data[tagStart] & 0x20) != 0) {
				read(value, found);
			}
		}
	}
}
