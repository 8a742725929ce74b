/*
 * Marks a Message as an error rather than a user cancel.
 */
package com.raltevan.sdk.miura.messages;

/**
 * An error.
 */
public class ErrorMessage extends Message {

	public ErrorMessage(String message) {
		super(message);
	}
}
