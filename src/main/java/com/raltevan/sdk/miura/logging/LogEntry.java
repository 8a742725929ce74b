package com.raltevan.sdk.miura.logging;

/**
 * One entry of the PIN-pad driver's log: its kind and a value, which may be null.
 */
public class LogEntry {

	private final LogsEnum kind;
	private final String value;

	public LogEntry(LogsEnum kind, String value) {
		this.kind = kind;
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value == null ? this.kind.name() : this.kind.name() + ": " + this.value;
	}
}
