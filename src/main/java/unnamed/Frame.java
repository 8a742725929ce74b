package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * One command on the wire: its APDU in frames of NAD 01, PCB, LEN, up to 254 payload bytes and the
 * LRC, the XOR of every byte of the frame before it. PCB 01 marks a frame that more frames follow.
 */
public class Frame {

	private static final int NAD = 0x01;
	private static final int CHAINED = 0x01;
	private static final int MAX_PAYLOAD = 254;

	private final byte[] bytes;

	Frame(byte[] apdu) {
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		int offset = 0;
		do {
			final int length = Math.min(MAX_PAYLOAD, apdu.length - offset);
			final int pcb = offset + length < apdu.length ? CHAINED : 0;
			int lrc = NAD ^ pcb ^ length;
			output.write(NAD);
			output.write(pcb);
			output.write(length);
			for (int i = offset; i < offset + length; i++) {
				output.write(apdu[i]);
				lrc ^= apdu[i];
			}
			output.write(lrc);
			offset += length;
		} while (offset < apdu.length);
		this.bytes = output.toByteArray();
	}

	/**
	 * The bytes to write to the PIN pad.
	 */
	public byte[] getBytes() {
		return this.bytes;
	}
}
