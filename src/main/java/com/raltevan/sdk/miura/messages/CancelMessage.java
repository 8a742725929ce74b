package com.raltevan.sdk.miura.messages;

/**
 * A cancel by the user.
 */
public class CancelMessage extends Message {

	public CancelMessage(String message) {
		super(message);
	}
}
