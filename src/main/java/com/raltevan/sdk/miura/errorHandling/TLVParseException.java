package com.raltevan.sdk.miura.errorHandling;

/**
 * Bytes that do not form a sequence of BER-TLV objects.
 */
public class TLVParseException extends Exception {

	public TLVParseException(String message) {
		super(message);
	}
}
