package com.raltevan.sdk.miura.emv.tlv;

/**
 * Hex text for bytes and back: upper-case digits, two per byte, no separators.
 */
public class ISOUtil {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	public static String hexString(byte[] bytes) {
		return hexString(bytes, 0, bytes.length);
	}

	public static String hexString(byte[] bytes, int offset, int length) {
		final StringBuilder text = new StringBuilder(length * 2);
		for (int i = offset; i < offset + length; i++) {
			text.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]).append(HEX_DIGITS[bytes[i] & 0x0f]);
		}
		return text.toString();
	}

	/**
	 * Example: "0032" gives 00 32, and "1F4" is read as "01F4". A character that is not a hex digit
	 * throws IllegalArgumentException.
	 */
	public static byte[] hex2byte(String hex) {
		final String even = hex.length() % 2 == 0 ? hex : "0" + hex;
		final byte[] bytes = new byte[even.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) ((hexDigit(even.charAt(2 * i)) << 4) | hexDigit(even.charAt(2 * i + 1)));
		}
		return bytes;
	}

	private static int hexDigit(char character) {
		if (character >= '0' && character <= '9') {
			return character - '0';
		}
		if (character >= 'A' && character <= 'F' || character >= 'a' && character <= 'f') {
			return (character & 0x0f) + 9;
		}
		throw new IllegalArgumentException("Not a hex digit: " + character);
	}
}
