package com.raltevan.sdk.miura.messages;

/**
 * An error.
 */
public class a extends Message {

	public a(String message) {
		super(message);
	}
}
