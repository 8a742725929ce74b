package com.raltevan.sdk.miura.messages;

/**
 * The outcome that the PIN-pad driver reports when an operation does not succeed.
 */
public abstract class Message {

	private final String message;

	protected Message(String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}
}
