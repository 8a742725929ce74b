package com.raltevan.sdk.miura.messages;

/**
 * A cancel by the user.
 */
public class b extends Message {

	public b(String message) {
		super(message);
	}
}
