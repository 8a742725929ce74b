package com.raltevan.sdk.miura.response;

/**
 * One reply of the PIN pad: its data, the status bytes SW1 and SW2, and whether it answers a
 * command (solicited) or was sent by the pad on its own.
 */
public class PEDResponse {

	private byte sw1;
	private byte sw2;
	private byte[] data;
	private int length;
	private boolean solicited;

	public byte getSw1() {
		return this.sw1;
	}

	public void setSw1(byte sw1) {
		this.sw1 = sw1;
	}

	public byte getSw2() {
		return this.sw2;
	}

	public void setSw2(byte sw2) {
		this.sw2 = sw2;
	}

	public byte[] getData() {
		return this.data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getLength() {
		return this.length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isSolicited() {
		return this.solicited;
	}

	public void setSolicited(boolean solicited) {
		this.solicited = solicited;
	}
}
