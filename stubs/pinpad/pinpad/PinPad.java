package pinpad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the card PIN pad (Bluetooth or USB) that com.raltevan.sdk.miura.response.ResponseManager
 * drives. The driver writes commands to {@link #output} and reads replies from {@link #input}; a
 * thread of the pad reads each command frame (NAD, PCB, LEN, payload, LRC; PCB 01 chains frames),
 * computes the reply from the command and the pad's state and writes it back in frames (data,
 * then SW1 SW2; PCB 40 marks what the pad sends on its own). State: the card in the slot, what
 * the customer does when asked for a card, the keypad entries, the P2PE key status, the clock, the
 * file store, the system log and the battery. Keys and cryptograms use test keys only.
 */
public class PinPad implements Runnable {

	/** A payment card; chip is the status it gives in the slot: 3 works, 1 or 2 cannot be used. */
	public static class Card {
		public final String pan;
		public final String expiry;
		public final String serviceCode;
		public final String name;
		public final String pin;
		public int chip = 3;
		public boolean blocked;
		private int transactionCounter;

		public Card(String pan, String expiry, String serviceCode, String name, String pin) {
			this.pan = pan;
			this.expiry = expiry;
			this.serviceCode = serviceCode;
			this.name = name;
			this.pin = pin;
		}

		String track2(boolean masked) {
			final String shownPan = masked ? pan.substring(0, 6) + pan.substring(6, pan.length() - 4).replaceAll(".", "*") + pan.substring(pan.length() - 4) : pan;
			return ";" + shownPan + "=" + expiry + serviceCode + "10000?";
		}
	}

	private static final String TERMINAL_ID = "PP000417";
	private static final String[] COMMANDS = { "", "RESET", "GET_CONFIGURATION", "BATTERY_STATUS", "DISPLAY_TEXT", "KEYBOARD_STATUS",
	        "CARD_STATUS", "GET_DATE_TIME", "SET_DATE_TIME", "SYSTEM_LOG", "SELECT_FILE", "READ_BINARY", "STREAM_BINARY", "P2PE_STATUS",
	        "P2PE_INITIALISE", "P2PE_INJECT", "START_TRANSACTION", "CONTINUE_TRANSACTION", "ABORT", "ONLINE_PIN", "GET_NUMERIC_DATA",
	        "DISCONNECT" };
	private static final int OK = 0x9000;
	private static final byte[] TEST_BASE_KEY = "pin-pad test key".getBytes();
	/** The file of encrypted keys that remote key injection puts on the pad before P2PE_INJECT. */
	public static final String KEY_FILE = "p2pe-keys.rki";

	private final Pipe toPad = new Pipe();
	private final Pipe toDriver = new Pipe();
	public final InputStream input = toDriver.in;
	public final OutputStream output = toPad.out;
	private final Thread thread = new Thread(this, "pin pad");

	public int battery = 80;
	/** What the customer keys in: the PIN and the tip digits; null presses cancel. */
	public String pin = "1234";
	public String tipDigits = "1250";
	/** The text on the pad's screen. */
	public String display = "";
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private int p2peStatus;
	private long clockOffset;
	private final StringBuilder systemLog = new StringBuilder();
	private final byte[] ksn = { (byte) 0xFF, (byte) 0xFF, 0x04, 0x17, 0, 0, 0, 0, 0, 0 };
	private Card slot;
	private Card swipeAtPrompt;
	private boolean cancelAtPrompt;
	private boolean reportKeys;
	private String selectedFile;
	private Transaction transaction;

	private static class Transaction {
		Card card;
		Map<String, byte[]> data;
		byte[] tvr = new byte[5];
		byte[] type;
		byte[] amountOther = new byte[6];
		boolean cardholderVerified;
		boolean awaitingHost;
	}

	public PinPad(boolean keysInjected) {
		this.p2peStatus = keysInjected ? 0x02 : 0x00;
		thread.setDaemon(true);
		thread.start();
	}

	/** The card sits in the slot. */
	public void insert(Card card) {
		this.slot = card;
	}

	/** When the pad next asks for a card, the customer takes the card out of the slot and swipes it. */
	public void swipeAtPrompt(Card card) {
		this.swipeAtPrompt = card;
	}

	/** When the pad next asks for a card, the customer presses cancel. */
	public void cancelAtPrompt() {
		this.cancelAtPrompt = true;
	}

	public void removeCard() {
		this.slot = null;
	}

	public void close() {
		thread.interrupt();
	}

	@Override
	public void run() {
		try {
			while (true) {
				final byte[] apdu = readCommand();
				try {
					handle(apdu);
				} catch (RuntimeException e) {
					reply(new byte[0], 0x6F00, true); // a command the pad cannot make sense of
				}
			}
		} catch (IOException e) {
			// closed
		}
	}

	private byte[] readCommand() throws IOException {
		final ByteArrayOutputStream apdu = new ByteArrayOutputStream();
		boolean intact = true;
		int pcb;
		do {
			final int nad = toPad.in.read();
			pcb = toPad.in.read();
			final int length = toPad.in.read();
			int lrc = nad ^ pcb ^ length;
			for (int i = 0; i < length; i++) {
				final int value = toPad.in.read();
				apdu.write(value);
				lrc ^= value;
			}
			intact &= toPad.in.read() == lrc;
		} while ((pcb & 0x01) != 0);
		return intact ? apdu.toByteArray() : null;
	}

	private void handle(byte[] apdu) throws IOException {
		if (apdu == null || apdu.length < 4) {
			reply(new byte[0], 0x6700, true);
			return;
		}
		final int ins = apdu[1] & 0xff;
		final int p1 = apdu[2] & 0xff;
		final int p2 = apdu[3] & 0xff;
		final byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xff)) : new byte[0];
		systemLog.append(new SimpleDateFormat("yyMMdd HHmmss").format(now())).append(' ')
		        .append(ins < COMMANDS.length ? COMMANDS[ins] : "UNKNOWN").append('\n');
		switch (ins) {
		case 0x01: // RESET, P1 01 with a reboot
			transaction = null;
			reportKeys = false;
			if (p1 == 1) {
				ok(new byte[0]);
				reply(terminalInfo(), OK, false);
			} else {
				ok(terminalInfo());
			}
			break;
		case 0x02: // GET_CONFIGURATION
			ok(Tlv.of("E1", Tlv.join(entry("MPI", "1-43"), entry("OS", "7-9"), entry("EMV-CONFIG", "2.0.3"))));
			break;
		case 0x03: // BATTERY_STATUS
			ok(Tlv.of("E1", Tlv.of("DF04", new byte[] { (byte) battery })));
			break;
		case 0x04: // DISPLAY_TEXT
			display = new String(data);
			ok(new byte[0]);
			break;
		case 0x05: // KEYBOARD_STATUS
			reportKeys = p1 == 1;
			ok(new byte[0]);
			break;
		case 0x06: // CARD_STATUS, the status now; P1 bits 08 and 10 also report a swipe and the cancel key
			cardStatus(p1);
			break;
		case 0x07: // GET_DATE_TIME
			final String[] dateTime = new SimpleDateFormat("yyMMdd HHmmss").format(now()).split(" ");
			ok(Tlv.of("E1", Tlv.join(Tlv.of("9A", hex(dateTime[0])), Tlv.of("9F21", hex(dateTime[1])))));
			break;
		case 0x08: // SET_DATE_TIME
			setDateTime(Tlv.read(data));
			break;
		case 0x09: // SYSTEM_LOG, P2 01 removes the log, 00 archives it into mpi.log
			if (p2 == 1) {
				systemLog.setLength(0);
				files.remove("mpi.log");
			} else {
				files.put("mpi.log", systemLog.toString().getBytes());
			}
			ok(new byte[0]);
			break;
		case 0x0A: // SELECT_FILE, P1 01 for writing
			selectFile(new String(data), p1 == 1);
			break;
		case 0x0B: // READ_BINARY
			readBinary(Tlv.read(data));
			break;
		case 0x0C: // STREAM_BINARY, the raw bytes follow the frame; P1 01 on the last chunk
			streamBinary(Tlv.read(data), p1 == 1);
			break;
		case 0x0D: // P2PE_STATUS
			ok(Tlv.of("E1", Tlv.of("DF05", new byte[] { (byte) p2peStatus })));
			break;
		case 0x0E: // P2PE_INITIALISE: a new terminal key pair, the old keys are gone
			p2peStatus = 0x01;
			ok(new byte[0]);
			break;
		case 0x0F: // P2PE_INJECT
			inject();
			break;
		case 0x10: // START_TRANSACTION
			startTransaction(Tlv.read(data));
			break;
		case 0x11: // CONTINUE_TRANSACTION
			continueTransaction(Tlv.read(data));
			break;
		case 0x12: // ABORT
			transaction = null;
			ok(new byte[0]);
			break;
		case 0x13: // ONLINE_PIN
			onlinePin(Tlv.read(data));
			break;
		case 0x14: // GET_NUMERIC_DATA
			numericEntry(Tlv.read(data));
			break;
		case 0x15: // DISCONNECT
			transaction = null;
			reportKeys = false;
			display = "";
			ok(new byte[0]);
			break;
		default:
			reply(new byte[0], 0x6D00, true);
		}
	}

	private byte[] terminalInfo() {
		return Tlv.of("E1", Tlv.join(Tlv.of("9F1E", TERMINAL_ID.getBytes()), entry("MPI", "1-43"), entry("OS", "7-9")));
	}

	private static byte[] entry(String name, String version) {
		return Tlv.of("ED", Tlv.join(Tlv.of("DF01", name.getBytes()), Tlv.of("DF02", version.getBytes())));
	}

	private void cardStatus(int report) throws IOException {
		// what the customer does is taken before the reply, so it belongs to this prompt only
		final Card card = (report & 0x08) != 0 ? swipeAtPrompt : null;
		final boolean cancel = card == null && (report & 0x10) != 0 && reportKeys && cancelAtPrompt;
		ok(Tlv.of("E1", Tlv.of("DF03", new byte[] { (byte) (slot == null ? 0 : slot.chip), 0 })));
		if (card != null) {
			swipeAtPrompt = null;
			slot = null;
			reply(Tlv.of("E1", Tlv.join(Tlv.of("DF03", new byte[] { 0, 1 }), Tlv.of("DF15", card.track2(true).getBytes()),
			        Tlv.of("DF11", encrypt(card.track2(false).getBytes())), Tlv.of("DF12", ksn.clone()))), OK, false);
		} else if (cancel) {
			cancelAtPrompt = false;
			reply(Tlv.of("E1", Tlv.of("DF06", new byte[] { 0x1B })), OK, false);
		}
	}

	private void setDateTime(Map<String, byte[]> tags) throws IOException {
		try {
			final SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
			format.setLenient(false);
			clockOffset = format.parse(text(tags.get("9A")) + text(tags.get("9F21"))).getTime() - System.currentTimeMillis();
			ok(new byte[0]);
		} catch (ParseException e) {
			reply(new byte[0], 0x6A80, true);
		}
	}

	private void selectFile(String name, boolean forWriting) throws IOException {
		if (forWriting) {
			files.put(name, new byte[0]);
		} else if (!files.containsKey(name)) {
			reply(new byte[0], 0x6A82, true);
			return;
		}
		selectedFile = name;
		final int size = files.get(name).length;
		ok(forWriting ? new byte[0] : Tlv.of("62", Tlv.of("80", new byte[] { (byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size })));
	}

	private void readBinary(Map<String, byte[]> tags) throws IOException {
		final byte[] file = selectedFile == null ? null : files.get(selectedFile);
		final int offset = number(tags.get("DF0D"));
		if (file == null || offset >= file.length) {
			reply(new byte[0], 0x6B00, true);
			return;
		}
		ok(Arrays.copyOfRange(file, offset, Math.min(file.length, offset + number(tags.get("DF0E")))));
	}

	private void streamBinary(Map<String, byte[]> tags, boolean last) throws IOException {
		final int offset = number(tags.get("DF0D"));
		final byte[] chunk = new byte[number(tags.get("DF0E"))];
		for (int i = 0; i < chunk.length; i++) {
			chunk[i] = (byte) toPad.in.read();
		}
		if (selectedFile == null) {
			reply(new byte[0], 0x6986, true);
			return;
		}
		final byte[] file = Arrays.copyOf(files.get(selectedFile), Math.max(files.get(selectedFile).length, offset + chunk.length));
		System.arraycopy(chunk, 0, file, offset, chunk.length);
		files.put(selectedFile, file);
		ok(last ? Tlv.of("E1", Tlv.of("DF10", digest("MD5", file))) : new byte[0]);
	}

	private void inject() throws IOException {
		if ((p2peStatus & 0x01) == 0) {
			reply(new byte[0], 0x9FE2, true); // no terminal RSA key: P2PE_INITIALISE first
		} else if (!files.containsKey(KEY_FILE)) {
			reply(new byte[0], 0x9FE0, true);
		} else {
			System.arraycopy(digest("SHA-256", files.get(KEY_FILE)), 0, ksn, 2, 5);
			ksn[7] = ksn[8] = ksn[9] = 0;
			p2peStatus = 0x02;
			ok(new byte[0]);
		}
	}

	private void startTransaction(Map<String, byte[]> tags) throws IOException {
		final int status;
		if (transaction != null) {
			status = 0x9F26;
		} else if (!tags.keySet().containsAll(Arrays.asList("9C", "9F02", "5F2A", "9A", "9F21"))) {
			status = 0x9F27;
		} else if (tags.get("9F02").length != 6) {
			status = 0x9F21;
		} else if ((p2peStatus & 0x02) == 0) {
			status = 0x9F22;
		} else if (slot == null) {
			status = 0x9F23;
		} else if (slot.chip < 3) {
			status = 0x9F28;
		} else if (slot.blocked) {
			status = 0x9F25;
		} else {
			status = OK;
		}
		if (status != OK) {
			reply(new byte[0], status, true);
			return;
		}
		transaction = new Transaction();
		transaction.card = slot;
		transaction.data = tags;
		transaction.type = tags.get("9C");
		slot.transactionCounter++;
		if (text(tags.get("9A")).substring(0, 4).compareTo(slot.expiry) > 0) {
			transaction.tvr[1] |= 0x40; // expired application
		}
		if (tags.containsKey("DF08")) { // pause so that the terminal checks cashback
			ok(Tlv.of("E5", Tlv.join(Tlv.of("9F1A", new byte[] { 0x03, 0x56 }), Tlv.of("5F28", new byte[] { 0x03, 0x56 }),
			        Tlv.of("9F07", new byte[] { (byte) 0xFF, (byte) 0xC0 }))));
			return;
		}
		goOnline();
	}

	/** Verifies the PIN offline the first time, then asks to go online. */
	private void goOnline() throws IOException {
		if (!transaction.cardholderVerified) {
			if (pin == null) {
				transaction = null;
				reply(new byte[0], 0x9F41, true);
				return;
			}
			transaction.cardholderVerified = true;
			final boolean verified = pin.equals(transaction.card.pin);
			if (!verified) {
				transaction.tvr[2] |= 0x80; // cardholder verification not successful
			}
			reply(Tlv.of("E6", Tlv.of("DF07", new byte[] { (byte) (verified ? 0x02 : 0x01) })), OK, false);
		}
		transaction.awaitingHost = true;
		ok(Tlv.of("E2", cardData((byte) 0x80)));
	}

	private void continueTransaction(Map<String, byte[]> tags) throws IOException {
		if (transaction == null) {
			reply(new byte[0], 0x9F21, true);
		} else if (slot != transaction.card) {
			transaction = null;
			ok(new byte[0]); // the card left the slot: the transaction ends with no data
		} else if (!transaction.awaitingHost || tags.containsKey("9C")) {
			if (tags.containsKey("9C")) {
				transaction.type = tags.get("9C");
				transaction.amountOther = tags.containsKey("9F03") ? tags.get("9F03") : transaction.amountOther;
			}
			goOnline();
		} else {
			final boolean approved = tags.containsKey("8A") && "00".equals(new String(tags.get("8A")));
			final byte[] data = cardData((byte) (approved ? 0x40 : 0x00));
			transaction = null;
			ok(Tlv.of(approved ? "E3" : "E4", data));
		}
	}

	/**
	 * The card's data for the host, with a cryptogram of the given kind: 80 asks to go online
	 * (ARQC), 40 approves (TC), 00 declines (AAC).
	 */
	private byte[] cardData(byte cryptogramKind) {
		final Card card = transaction.card;
		final Map<String, byte[]> tags = transaction.data;
		final byte[] unpredictable = new byte[4];
		new SecureRandom().nextBytes(unpredictable);
		final byte[] counter = { (byte) (card.transactionCounter >> 8), (byte) card.transactionCounter };
		final byte[] cryptogram = Arrays.copyOf(digest("SHA-256", Tlv.join(card.pan.getBytes(), tags.get("9F02"), transaction.amountOther,
		        tags.get("9A"), transaction.type, counter, unpredictable, new byte[] { cryptogramKind })), 8);
		final byte[] aid = hex("A0000000031010");
		return Tlv.join(Tlv.of("82", hex("1980")), Tlv.of("95", transaction.tvr), Tlv.of("9A", tags.get("9A")), Tlv.of("9F21", tags.get("9F21")),
		        Tlv.of("9C", transaction.type), Tlv.of("5F2A", tags.get("5F2A")), Tlv.of("5F34", hex("01")), Tlv.of("84", aid),
		        Tlv.of("4F", aid), Tlv.of("50", "TEST CREDIT".getBytes()), Tlv.of("9F09", hex("008C")), Tlv.of("9F02", tags.get("9F02")),
		        Tlv.of("9F03", transaction.amountOther), Tlv.of("9F10", hex("06010A03A00000")), Tlv.of("9F1A", hex("0356")),
		        Tlv.of("9F1E", TERMINAL_ID.getBytes()), Tlv.of("9F26", cryptogram), Tlv.of("9F27", new byte[] { cryptogramKind }),
		        Tlv.of("9F36", counter), Tlv.of("9F37", unpredictable), Tlv.of("9F34", hex("010002")), Tlv.of("9B", hex("E800")),
		        Tlv.of("DF11", encrypt(card.track2(false).getBytes())), Tlv.of("DF12", ksn.clone()), Tlv.of("5F20", card.name.getBytes()),
		        Tlv.of("DF16", card.track2(true).getBytes()));
	}

	private void onlinePin(Map<String, byte[]> tags) throws IOException {
		final String pan = tags.containsKey("50") ? new String(tags.get("50")) : "";
		if (pin == null) {
			ok(new byte[] { 0x08 });
		} else if (!pan.matches("[0-9]{13,19}") || (p2peStatus & 0x02) == 0) {
			ok(new byte[] { 0x01 });
		} else {
			// ISO 9564 format 0: the PIN field XOR the 12 rightmost PAN digits without the check digit
			final byte[] pinField = hex(("0" + pin.length() + pin + "FFFFFFFFFFFFFF").substring(0, 16));
			final byte[] panField = hex("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
			for (int i = 0; i < 8; i++) {
				pinField[i] ^= panField[i];
			}
			final byte[] pinBlock = encrypt(pinField);
			ok(Tlv.of("E1", Tlv.join(Tlv.of("DF13", pinBlock), Tlv.of("DF14", ksn.clone()))));
		}
	}

	private void numericEntry(Map<String, byte[]> tags) throws IOException {
		if (tipDigits == null) {
			reply(new byte[0], 0x9F41, true);
			return;
		}
		final byte[] format = tags.get("DF0B");
		final String digits = tipDigits.substring(0, Math.min(tipDigits.length(), format[0]));
		final int decimals = format[1];
		final String padded = String.format("%" + (decimals + 1) + "s", digits).replace(' ', '0');
		final String amount = decimals == 0 ? padded : padded.substring(0, padded.length() - decimals) + "." + padded.substring(padded.length() - decimals);
		ok(Tlv.of("E1", Tlv.of("DF0C", amount.getBytes())));
	}

	/** AES under a key derived from the test base key and the KSN, whose counter steps on each use. */
	private byte[] encrypt(byte[] clear) {
		for (int i = 9; i >= 7 && ++ksn[i] == 0; i--) {
		}
		try {
			final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest("SHA-256", Tlv.join(TEST_BASE_KEY, ksn)), 16), "AES"));
			return cipher.doFinal(clear);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] digest(String algorithm, byte[] data) {
		try {
			return MessageDigest.getInstance(algorithm).digest(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private Date now() {
		return new Date(System.currentTimeMillis() + clockOffset);
	}

	private static byte[] hex(String digits) {
		final byte[] bytes = new byte[digits.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/** Hex digits of the bytes; BCD bytes read as their decimal digits. */
	private static String text(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		final StringBuilder digits = new StringBuilder();
		for (final byte value : bytes) {
			digits.append(String.format("%02X", value & 0xff));
		}
		return digits.toString();
	}

	private static int number(byte[] bytes) {
		int value = 0;
		for (final byte part : bytes) {
			value = (value << 8) | (part & 0xff);
		}
		return value;
	}

	private void ok(byte[] data) throws IOException {
		reply(data, OK, true);
	}

	/** Writes data, SW1 and SW2 in frames of up to 254 bytes. */
	private void reply(byte[] data, int status, boolean solicited) throws IOException {
		final byte[] payload = Tlv.join(data, new byte[] { (byte) (status >> 8), (byte) status });
		final ByteArrayOutputStream frames = new ByteArrayOutputStream();
		for (int offset = 0; offset < payload.length; offset += 254) {
			final int length = Math.min(254, payload.length - offset);
			final int pcb = (solicited ? 0 : 0x40) | (offset + length < payload.length ? 0x01 : 0);
			int lrc = 0x01 ^ pcb ^ length;
			frames.write(0x01);
			frames.write(pcb);
			frames.write(length);
			for (int i = offset; i < offset + length; i++) {
				frames.write(payload[i]);
				lrc ^= payload[i];
			}
			frames.write(lrc);
		}
		toDriver.out.write(frames.toByteArray());
	}

	/** A one-way byte stream between two threads: a reader wakes as soon as bytes are written. */
	private static final class Pipe {
		private final BlockingQueue<byte[]> chunks = new LinkedBlockingQueue<byte[]>();

		final InputStream in = new InputStream() {
			private byte[] chunk = new byte[0];
			private int next;

			@Override
			public int read() throws IOException {
				try {
					while (next == chunk.length) {
						chunk = chunks.take();
						next = 0;
					}
				} catch (InterruptedException e) {
					throw new InterruptedIOException();
				}
				return chunk[next++] & 0xff;
			}
		};

		final OutputStream out = new OutputStream() {
			@Override
			public void write(int value) {
				chunks.add(new byte[] { (byte) value });
			}

			@Override
			public void write(byte[] bytes, int offset, int length) {
				chunks.add(Arrays.copyOfRange(bytes, offset, offset + length));
			}
		};
	}
}
