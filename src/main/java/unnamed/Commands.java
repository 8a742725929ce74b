package unnamed;

import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.miura.emv.tlv.Tlv;
import com.raltevan.sdk.miura.logging.LogEntry;
import com.raltevan.sdk.miura.logging.LogsEnum;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the PIN-pad commands. A command is a short APDU, CLA D0, INS, P1, P2, then Lc and the
 * data when there is data (at most 255 bytes), in a Frame. The INS codes are the ones the pad
 * answers to.
 */
public class Commands {

	/**
	 * The log entry of the last command built; each build replaces it.
	 */
	public static List<LogEntry> lastRequestLog = new ArrayList<LogEntry>();

	private static final int CLA = 0xD0;
	private static final int RESET = 0x01;
	private static final int GET_CONFIGURATION = 0x02;
	private static final int BATTERY_STATUS = 0x03;
	private static final int DISPLAY_TEXT = 0x04;
	private static final int KEYBOARD_STATUS = 0x05;
	private static final int CARD_STATUS = 0x06;
	private static final int GET_DATE_TIME = 0x07;
	private static final int SET_DATE_TIME = 0x08;
	private static final int SYSTEM_LOG = 0x09;
	private static final int SELECT_FILE = 0x0A;
	private static final int READ_BINARY = 0x0B;
	private static final int STREAM_BINARY = 0x0C;
	private static final int P2PE_STATUS = 0x0D;
	private static final int P2PE_INITIALISE = 0x0E;
	private static final int P2PE_INJECT = 0x0F;
	private static final int START_TRANSACTION = 0x10;
	private static final int CONTINUE_TRANSACTION = 0x11;
	private static final int ABORT = 0x12;
	private static final int ONLINE_PIN = 0x13;
	private static final int GET_NUMERIC_DATA = 0x14;
	private static final int DISCONNECT = 0x15;

	/** Soft reset; the pad answers with its terminal id and software versions. */
	public static Frame reset() {
		return command(RESET, 0, 0, null);
	}

	/** Reset with a reboot; the pad sends a power-on message when it is back. */
	public static Frame resetWithReboot() {
		return command(RESET, 1, 0, null);
	}

	public static Frame p2peStatus() {
		return command(P2PE_STATUS, 0, 0, null);
	}

	public static Frame getConfiguration() {
		return command(GET_CONFIGURATION, 0, 0, null);
	}

	public static Frame batteryStatus() {
		return command(BATTERY_STATUS, 0, 0, null);
	}

	public static Frame p2peInitialise() {
		return command(P2PE_INITIALISE, 0, 0, null);
	}

	public static Frame p2peInject() {
		return command(P2PE_INJECT, 0, 0, null);
	}

	/** Continue the transaction without host data. */
	public static Frame continueTransaction() {
		return command(CONTINUE_TRANSACTION, 0, 0, null);
	}

	public static Frame getDateTime() {
		return command(GET_DATE_TIME, 0, 0, null);
	}

	public static Frame abort() {
		return command(ABORT, 0, 0, null);
	}

	public static Frame disconnect() {
		return command(DISCONNECT, 0, 0, null);
	}

	public static Frame displayText(byte[] text) {
		return command(DISPLAY_TEXT, 0, 0, text);
	}

	/** P1 01 reports key presses, 00 stops reporting them. */
	public static Frame keyboardStatus(byte report) {
		return command(KEYBOARD_STATUS, report, 0, null);
	}

	/** P1 bit 01 asks for the status now; bits 04, 08 and 10 report card insertion, swipe and keys. */
	public static Frame cardStatus(byte[] tag, byte report) {
		return command(CARD_STATUS, report, 0, tag);
	}

	/** System log: P2 01 removes it, 00 archives it into the file "mpi.log". */
	public static Frame systemLog(byte p1, byte p2) {
		return command(SYSTEM_LOG, p1, p2, null);
	}

	/** P1 01 opens the file for writing, 00 for reading. */
	public static Frame selectFile(byte p1, byte p2, byte[] name) {
		return command(SELECT_FILE, p1, p2, name);
	}

	public static Frame readBinary(int offset, int length) {
		final List<Tlv> range = new ArrayList<Tlv>();
		range.add(Tlv.create(Tags.FILE_OFFSET, threeBytes(offset)));
		range.add(Tlv.create(Tags.CHUNK_SIZE, threeBytes(length)));
		return command(READ_BINARY, 0, 0, Tlv.create(Tags.COMMAND_DATA, range).getEncoded());
	}

	/** The chunk's raw bytes follow this command on the wire. P1 01 marks the last chunk. */
	public static Frame streamBinary(byte p1, byte p2, byte[] data) {
		return command(STREAM_BINARY, p1, p2, data);
	}

	public static Frame getNumericData(byte[] data) {
		return command(GET_NUMERIC_DATA, 0, 0, data);
	}

	public static Frame onlinePin(byte[] data) {
		return command(ONLINE_PIN, 0, 0, data);
	}

	public static Frame startTransaction(byte[] data) {
		return command(START_TRANSACTION, 0, 0, data);
	}

	public static Frame continueTransaction(byte[] data) {
		return command(CONTINUE_TRANSACTION, 0, 0, data);
	}

	public static Frame setDateTime(byte[] data) {
		return command(SET_DATE_TIME, 0, 0, data);
	}

	private static byte[] threeBytes(int number) {
		return new byte[] { (byte) (number >> 16), (byte) (number >> 8), (byte) number };
	}

	private static Frame command(int ins, int p1, int p2, byte[] data) {
		final ByteArrayOutputStream apdu = new ByteArrayOutputStream();
		apdu.write(CLA);
		apdu.write(ins);
		apdu.write(p1);
		apdu.write(p2);
		if (data != null && data.length > 0) {
			if (data.length > 255) {
				throw new IllegalArgumentException("Command data longer than 255 bytes");
			}
			apdu.write(data.length);
			apdu.write(data, 0, data.length);
		}
		final Frame frame = new Frame(apdu.toByteArray());
		lastRequestLog = Collections.singletonList(new LogEntry(LogsEnum.log_request, ISOUtil.hexString(frame.getBytes())));
		return frame;
	}
}
