/*
 * Drives a PIN pad through a pair of byte streams: each command method writes a frame built by
 * Commands, copies the request log, and reads the reply through getResponseWithDefaultTimeout,
 * which joins chained packets and splits off the two trailing status bytes. startTransaction runs
 * the system-log, battery, reset, P2PE and amount checks in turn, waits for a card, then either
 * runs the chip flow or keeps the swipe TLVs for C_SwipeTransaction. Shared state carries results
 * between calls: hostRequest gathers transaction data, terminalInfo the device details, logs the
 * request and response entries, and message the latest error. Most methods catch their own
 * exceptions, set message and return false, null, 0 or nothing, so callers inspect message and
 * hostRequest instead of catching. Replies are consumed strictly in request order, so every write
 * must be followed by exactly the reads that belong to it before the next command goes out.
 */
package com.raltevan.sdk.miura.response;

import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.miura.emv.tlv.ConstructedTlv;
import com.raltevan.sdk.miura.emv.tlv.Tag;
import com.raltevan.sdk.miura.emv.tlv.Tlv;
import com.raltevan.sdk.miura.errorHandling.ErrorsEnum;
import com.raltevan.sdk.miura.errorHandling.NoTlvsFoundException;
import com.raltevan.sdk.miura.errorHandling.TLVParseException;
import com.raltevan.sdk.miura.errorHandling.TimeoutException;
import com.raltevan.sdk.miura.logging.LogEntry;
import com.raltevan.sdk.miura.logging.LogsEnum;
import com.raltevan.sdk.miura.messages.CancelMessage;
import com.raltevan.sdk.miura.messages.ErrorMessage;
import com.raltevan.sdk.miura.messages.Message;
import com.raltevan.sdk.miura.request.HostRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Commands;
import unnamed.Tags;

public class ResponseManager {

	/**
	 * Shared by every instance. C_ChipTransaction formats terminalInfo's date with these two
	 * patterns into the six-digit TRANSACTION_DATE and TRANSACTION_TIME values, two digits per
	 * field.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
	/**
	 * getDate joins the hex text of the device's date and time values and parses it with this
	 * pattern, so the joined text is expected to be twelve digits in year, month, day, hour,
	 * minute, second order.
	 */
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyMMddHHmmss");
	/**
	 * Used by parseServiceCode, which takes group 7. The text must start with ';', carry up to
	 * nineteen digits or '*', then '=', four digits, three more digits, any word characters, '?'
	 * and anything after. Example: ";1234**7890=9912201000?" gives group 6 "9912" and group 7
	 * "201". Group 4 is the single repeated character inside group 3, which is why the three
	 * digits land in group 7 and not group 6.
	 */
	public static final String TRACK2_REGEX = "(^(;)(([0-9*]){0,19})(\\=)(\\d{4})(\\d{3})(\\w*)\\?.*$)";
	private final InputStream inputStream;
	private final OutputStream outputStream;
	/**
	 * Twelve-character amount string; validateAmount gates it, and C_ChipTransaction and
	 * C_SwipeTransaction turn it into six bytes with hex2byte. It stays null when the two-argument
	 * constructor is used.
	 */
	private String amount;
	/**
	 * When true, a chip insertion alone does not end C_waitForCardStatus, startTransaction shows
	 * the fallback prompt, and a swipe whose service code starts with 2 or 6 is kept as a fallback
	 * transaction instead of being rejected.
	 */
	private boolean fallback;
	/**
	 * When true, tipTransaction runs after an ONLINE_REQUEST in the chip flow and before the
	 * processing text in both swipe paths.
	 */
	private boolean tipFlag;
	/**
	 * Service code of the last swipe's masked track: three digits when the track matched
	 * TRACK2_REGEX, otherwise null.
	 */
	private String serviceCode;
	/**
	 * Set by C_ChipTransaction on status 9F 28 and by startTransaction when the card wait returns
	 * 3. Only the first case leads startTransaction to abort and show the chip-not-accepted text,
	 * because result 3 never enters the chip flow.
	 */
	private boolean chipTransactionUnsupportedFallbackAllowed;
	/**
	 * Raised only by the CASHBACK_CHECK branch of C_ChipTransaction; apart from the setter nothing
	 * here resets it, so a true from an earlier call stays on the same instance.
	 */
	private boolean cashbackContinueFlag;
	/**
	 * Holds the latest failure. Each error overwrites it and no success path clears it, so a value
	 * can be left over from an earlier call on the same instance.
	 */
	private Message message;
	/**
	 * Grows with every logged request and response; getLogs hands out this same list, not a copy.
	 */
	private final List<LogEntry> logs = new ArrayList<LogEntry>();
	/**
	 * Filled by C_waitForCardStatus with every TLV of a swipe reply. addAll appends, and
	 * firstMatch only looks inside the first element, so lookups see the earliest stored swipe
	 * TLV.
	 */
	private final List<Tlv> swipeCardResponse = new ArrayList<Tlv>();
	/**
	 * Collects the host message fields (amount, tracks, KSNs, ICC data, PIN data and flags),
	 * filled across startTransaction, C_ChipTransaction, generateHostRequestForChipTransaction and
	 * C_SwipeTransaction.
	 */
	private final HostRequest hostRequest = new HostRequest();
	/**
	 * Filled by C_resetDevice with id, MPI and OS names and versions, and by getDate with the
	 * device clock, which C_ChipTransaction then reads.
	 */
	private final TerminalInfo terminalInfo = new TerminalInfo();
	/**
	 * When true, C_ChipTransaction asks for PAUSE_FOR_CASHBACK_CHECK and, at the CASHBACK_CHECK
	 * reply, skips the usage-control test.
	 */
	private boolean cashAtPOSFlag;

	/**
	 * Creates a response manager working on the given input and output
	 * streams of the PIN pad.
	 * 
	 * @param inputStream
	 * @param outputStream
	 */
	public ResponseManager(final InputStream inputStream, final OutputStream outputStream) {
		// amount stays null here, so startTransaction on such an instance throws a
		// NullPointerException inside validateAmount, after the device checks have already run;
		// its catch prints the trace without setting message.
		this.inputStream = inputStream;
		this.outputStream = outputStream;
	}

	/**
	 * Creates a response manager working on the given input and output
	 * streams of the PIN pad, for a transaction of the given amount.
	 * 
	 * @param inputStream
	 * @param outputStream
	 * @param amount
	 */
	public ResponseManager(final InputStream inputStream, final OutputStream outputStream, final String amount) {
		// amount must be exactly twelve letters or digits for startTransaction to get past
		// validateAmount.
		this.inputStream = inputStream;
		this.outputStream = outputStream;
		this.amount = amount;
	}

	/**
	 * Get the error message for response manager. If any error occurs while
	 * performing transaction then this method return the corresponding error
	 * message for that operation. It will return the object of message.
	 * 
	 * @return Object of message
	 */
	public Message getMessage() {
		return this.message;
	}

	/**
	 * Set the error message for response manager.If any error occurs while
	 * performing transaction then this method set the corresponding error
	 * message for that operation.
	 * 
	 * @param message
	 *            Object of message
	 */
	public void setMessage(Message message) {
		this.message = message;
	}

	public boolean isCashbackContinueFlag() {
		return cashbackContinueFlag;
	}

	public void setCashbackContinueFlag(boolean cashbackContinueFlag) {
		this.cashbackContinueFlag = cashbackContinueFlag;
	}

	public boolean isChipTransactionUnsupportedFallbackAllowed() {
		return chipTransactionUnsupportedFallbackAllowed;
	}

	public void setChipTransactionUnsupportedFallbackAllowed(boolean chipTransactionUnsupportedFallbackAllowed) {
		this.chipTransactionUnsupportedFallbackAllowed = chipTransactionUnsupportedFallbackAllowed;
	}

	public List<LogEntry> getLogs() {
		return logs;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public HostRequest getHostRequest() {
		return hostRequest;
	}

	public TerminalInfo getTerminalInfo() {
		return terminalInfo;
	}

	public ResponseManager(final InputStream inputStream, final OutputStream outputStream, final String amount,
	        final boolean fallback) {
		this(inputStream, outputStream, amount);
		this.fallback = fallback;
	}

	public ResponseManager(final InputStream inputStream, final OutputStream outputStream, final String amount,
	        final boolean fallback, final boolean tipFlag) {
		this(inputStream, outputStream, amount);
		this.fallback = fallback;
		this.tipFlag = tipFlag;
	}

	/**
	 * A non-empty cashback amount adds the PAUSE_FOR_CASHBACK_CHECK entry to the chip request.
	 */
	public ResponseManager(final InputStream inputStream, final OutputStream outputStream, final String amount,
	        final boolean fallback, final String cashbackAmount) {
		this(inputStream, outputStream, amount);
		this.fallback = fallback;
		this.hostRequest.setCashbackAmount(cashbackAmount);
	}

	public ResponseManager(final InputStream inputStream, final OutputStream outputStream, final String amount,
	        final boolean fallback, final boolean tipFlag, final boolean cashAtPOSFlag) {
		this(inputStream, outputStream, amount);
		this.fallback = fallback;
		this.tipFlag = tipFlag;
		this.cashAtPOSFlag = cashAtPOSFlag;
	}

	/**
	 * Runs one card-read step and reports only through state: hostRequest flags (EMV, swipe,
	 * fallback), chipTransactionUnsupportedFallbackAllowed and message. A swipe only records the
	 * masked track and service code here; C_SwipeTransaction must be called afterwards to store
	 * track 2, KSN and any PIN.
	 */
	public void startTransaction() {
		try {
			// && short-circuits, so the checks run in this order and the first false stops before
			// later commands are sent. Only P2PE result 2 passes, since C_getp2peStatus returns 0,
			// 1 or 2.
			if (removeSystemLog() && C_batteryStatus() && C_resetDevice() && C_getp2peStatus() >= 2 && validateAmount(this.amount)) {
				this.hostRequest.setAmount(this.amount);
				// wait for a card and check whether fallback to the mag stripe is allowed
				byte[] getCardStatus = C_getCardStatus((byte) 1);
				// null means C_getCardStatus failed and has set its own message; an empty array
				// gets the card_status message below.
				if (getCardStatus != null && getCardStatus.length > 0) {
					int value;
					// Byte 0 does not change the call: both arms pass the same arguments, and
					// fallback alone picks the prompt text. C_waitForCardStatus compares the 3 and
					// 7 with the two CARD_STATUS bytes, and 29 goes to its card status command as
					// deviceType.
					if (getCardStatus[0] == 3) {
						if (fallback == false) {
							value = C_waitForCardStatus((byte) 3, (byte) 7, (byte) 29, "Insert Card / Swipe Card");
						} else {
							value = C_waitForCardStatus((byte) 3, (byte) 7, (byte) 29, "Fallback Allowed.Please use mag stripe");
						}
					} else {
						if (fallback == false) {
							value = C_waitForCardStatus((byte) 3, (byte) 7, (byte) 29, "Insert Card / Swipe Card");
						} else {
							value = C_waitForCardStatus((byte) 3, (byte) 7, (byte) 29, "Fallback Allowed.Please use mag stripe");
						}
					}
					// Result 1 starts the EMV flow. Each displayText write is followed by one
					// read, so the next command's reply is not taken for the display
					// acknowledgement.
					if (value == 1 && fallback == false) {
						this.hostRequest.setEMVTransaction(true);
						this.getOutputStream().write(Commands.displayText("Processing.....".getBytes()).getBytes());
						this.getResponseWithDefaultTimeout();
						this.C_ChipTransaction();
						// Only a 9F 28 status inside C_ChipTransaction sets this flag here; the
						// transaction is then aborted on the device and the rejection text is
						// shown, each with its reply read.
						if (this.isChipTransactionUnsupportedFallbackAllowed()) {
							this.getOutputStream().write(Commands.abort().getBytes());
							this.getResponseWithDefaultTimeout();
							this.getOutputStream().write(Commands.displayText("CHIP Not Accepted.".getBytes()).getBytes());
							this.getResponseWithDefaultTimeout();
						}
					} else if (value == 2) {
						try {
							// The masked track is kept as hex text and turned back into raw bytes
							// below, and parseServiceCode reads those bytes as track text; the
							// bytes of ";1234**7890=9912201000?" yield "201".
							this.hostRequest.setMaskedTrack(ISOUtil.hexString(firstMatch(this.swipeCardResponse, Tags.SWIPE_MASKED_TRACK2).getValue()));
							String serviceCode = parseServiceCode(ISOUtil.hex2byte(this.hostRequest.getMaskedTrack()));
							this.serviceCode = serviceCode;
							// A null code, from a track that did not match TRACK2_REGEX, skips
							// this block and ends at the invalid-data message. The prompt text
							// treats a first digit of 2 or 6 as a chip card: with fallback the
							// swipe is kept as a fallback transaction, without it the transaction
							// is aborted and rejected.
							if (serviceCode != null && serviceCode.length() == 3) {
								String firstDigit = serviceCode.substring(0, 1);
								if (firstDigit.equals("2") || firstDigit.equals("6")) {
									if (this.fallback == true) {
										this.hostRequest.setSwipeTransaction(true);
										this.getOutputStream().write(Commands.displayText("Processing.....".getBytes()).getBytes());
										this.getResponseWithDefaultTimeout();
										this.hostRequest.setIsFallbackTransaction("true");
										return;
									} else {
										// Abort first and read its reply, then show the text; the
										// two-second sleep keeps it on screen before the display
										// reply is read. An interrupt during the sleep is ignored.
										this.getOutputStream().write(Commands.abort().getBytes());
										this.getResponseWithDefaultTimeout();
										this.getOutputStream().write(Commands.displayText("Its a chip card.Please insert ".getBytes()).getBytes());
										try {
											Thread.sleep(2000);
										} catch (InterruptedException e) {
										}
										this.getResponseWithDefaultTimeout();
										this.setMessage(new ErrorMessage(ErrorsEnum.swipe_transaction_rejected_due_to_service_code.getMessage()));
										return;
									}
								} else {
									// Any other first digit, such as the 1 of "101", makes a plain
									// swipe transaction.
									this.hostRequest.setSwipeTransaction(true);
									this.getOutputStream().write(Commands.displayText("Processing.....".getBytes()).getBytes());
									this.getResponseWithDefaultTimeout();
									return;
								}
							}
							// Reached only when parseServiceCode returned null, because a matched
							// group 7 is always exactly three digits.
							this.setMessage(new ErrorMessage(ErrorsEnum.swipe_transaction_rejected_due_to_invalid_data.getMessage()));
							return;
						} catch (NoTlvsFoundException e) {
							e.printStackTrace();
							return;
						}
					} else if (value == 3) {
						// Result 3 (a chip status byte of 1 or 2) only raises the flag; no abort
						// or text is sent here.
						this.chipTransactionUnsupportedFallbackAllowed = true;
					}
				} else {
					this.setMessage(new ErrorMessage(ErrorsEnum.card_status.getMessage()));
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method reads the power on packet sent by the reader.
	 * 
	 * @return returns true is successful
	 */
	public boolean C_readPowerON() {
		// Sends nothing first: it reads a packet the reader sends on its own, so it must run
		// before any command whose reply could be taken for it. Only the first TLV's value is
		// logged, and a non-9000 status sets read_power_on.
		final PEDResponse r;
		try {
			r = this.getResponseWithDefaultTimeout();
			if (validateSw1Sw2(r.getSw1(), r.getSw2())) {
				// An empty parse makes get(0) throw IndexOutOfBoundsException, which falls to the
				// final Exception catch.
				final Tlv tlv = Tlv.parse(ByteBuffer.wrap(r.getData()), true).get(0);
				this.logs.add(new LogEntry(LogsEnum.read_power_on_tag, " value is : " + ISOUtil.hexString(tlv.getValue())));
				return true;
			}
			this.setMessage(new ErrorMessage(ErrorsEnum.read_power_on.getMessage()));
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.read_power_on.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.read_power_on.getMessage()));
			e.printStackTrace();
		} catch (final IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.read_power_on.getMessage()));
			e.printStackTrace();
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.read_power_on.getMessage()));
			e.printStackTrace();
		} catch (TLVParseException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.read_power_on.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.read_power_on.getMessage()));
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * This method will check the battery status.
	 * 
	 * @return boolean
	 */
	public boolean C_batteryStatus() {
		// Only the first byte of BATTERY_PERCENTAGE inside the first reply TLV is read and logged.
		try {
			this.getOutputStream().write(Commands.batteryStatus().getBytes());
			this.logRequest();
			final PEDResponse response = this.getResponseWithDefaultTimeout();
			if (this.validateSw1Sw2(response.getSw1(), response.getSw2())) {
				final List<Tlv> parseTLVResponse = Tlv.parse(response.getData(), true);
				final byte bat = firstMatch(parseTLVResponse, Tags.BATTERY_PERCENTAGE).getValue()[0];
				// generating logs
				this.logs.add(new LogEntry(LogsEnum.battery_status_battery_percentage, String.valueOf(bat)));
				// bat is a signed byte: a value of 4 passes, 3 fails, and any value byte of 0x80
				// or above reads as negative and fails.
				if (bat > 3) {
					return true;
				} else {
					// Writes the low-battery text and reads its reply before setting the message,
					// so the stream stays in step for the next command.
					this.getOutputStream().write(Commands.displayText("Transaction Aborted.Battery too low.".getBytes()).getBytes());
					this.getResponseWithDefaultTimeout();
					this.setMessage(new ErrorMessage(ErrorsEnum.battery_status_low_batttery.getMessage()));
				}
				return false;
			}
			// Reached when the status is not 90 00.
			this.setMessage(new ErrorMessage(ErrorsEnum.battery_status.getMessage()));
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.battery_status.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.battery_status.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.battery_status.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.battery_status.getMessage()));
			e.printStackTrace();
		} catch (TLVParseException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.battery_status.getMessage()));
			e.printStackTrace();
		} catch (NoTlvsFoundException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.battery_status.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.battery_status.getMessage()));
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * This method will reset the pin pad and read the terminal information
	 * from its response.
	 * 
	 * @return boolean 
	 */
	public boolean C_resetDevice() {
		// The terminal id is the TERMINAL_SERIAL_NUMBER value read as text. The MPI and OS fields
		// need at least two configuration entries.
		try {
			this.getOutputStream().write(Commands.reset().getBytes());
			this.logRequest();
			final PEDResponse response = this.getResponseWithDefaultTimeout();
			if (this.validateSw1Sw2(response.getSw1(), response.getSw2())) {
				final List<Tlv> parseTLVResponse = Tlv.parse(response.getData(), true);
				// TERMINAL_SERIAL_NUMBER bytes become text with the platform default charset.
				final String terminalId = new String(firstMatch(parseTLVResponse, Tags.TERMINAL_SERIAL_NUMBER).getValue());
				this.terminalInfo.setTerminalId(terminalId);
				// - find complex tlv with tag Configuration
				final List<Tlv> configs = this.findTlvs(parseTLVResponse, new Tag[] { Tags.RESPONSE_DATA, Tags.CONFIGURATION_ENTRY });
				if (!configs.isEmpty()) {
					// first entry is the MPI, second one the OS
					this.terminalInfo.setMpiName(new String(findTlvs(configs, new Tag[] { Tags.CONFIGURATION_ENTRY, Tags.CONFIGURATION_NAME }).get(0).getValue()));
					this.terminalInfo.setMpiVersion(new String(findTlvs(configs, new Tag[] { Tags.CONFIGURATION_ENTRY, Tags.CONFIGURATION_VERSION }).get(0).getValue()));
					// With one entry, get(1) throws IndexOutOfBoundsException into the generic
					// catch; setMpiName and setMpiVersion have already run by then.
					this.terminalInfo.setOsName(new String(findTlvs(configs, new Tag[] { Tags.CONFIGURATION_ENTRY, Tags.CONFIGURATION_NAME }).get(1).getValue()));
					this.terminalInfo.setOsVersion(new String(findTlvs(configs, new Tag[] { Tags.CONFIGURATION_ENTRY, Tags.CONFIGURATION_VERSION }).get(1).getValue()));

					// generating logs
					this.logs.add(new LogEntry(LogsEnum.terminal_info, this.terminalInfo.toString()));
					return true;
				}
				this.setMessage(new ErrorMessage(ErrorsEnum.reset_device.getMessage()));
				return false;
			}
			this.setMessage(new ErrorMessage(ErrorsEnum.reset_device.getMessage()));
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.reset_device.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.reset_device.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.reset_device.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.reset_device.getMessage()));
			e.printStackTrace();
		} catch (NoTlvsFoundException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.reset_device.getMessage()));
			e.printStackTrace();
		} catch (TLVParseException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.reset_device.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.reset_device.getMessage()));
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * This method will reset the PIN pad with a reboot.
	 * 
	 * <pre>
	 * See Also:C_resetDevice 
	 * </pre>
	 * 
	 * @return boolean 
	 */
	public boolean C_resetDeviceReboot() {
		// Only the status is checked; any reply data is ignored, and true means the device
		// answered 90 00 to the reboot request.
		try {
			this.getOutputStream().write(Commands.resetWithReboot().getBytes());
			this.logRequest();
			final PEDResponse response = this.getResponseWithDefaultTimeout();
			if (!this.validateSw1Sw2(response.getSw1(), response.getSw2())) {
				this.setMessage(new ErrorMessage(ErrorsEnum.reset_device_reboot.getMessage()));
				return false;
			}
			
			return true;
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.reset_device_reboot.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.reset_device_reboot.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.reset_device_reboot.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.reset_device_reboot.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.reset_device_reboot.getMessage()));
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Maps the first P2PE_STATUS byte to 0, 1 or 2. Every failure also yields 0, so 0 alone does
	 * not tell an uninitialised device from an error; only a newly set message does.
	 */
	public int C_getp2peStatus() {
		try {
			this.getOutputStream().write(Commands.p2peStatus().getBytes());
			this.logRequest();
			final PEDResponse response = this.getResponseWithDefaultTimeout();
			if (this.validateSw1Sw2(response.getSw1(), response.getSw2())) {
				final Tlv findFirstTlv = firstMatch(Tlv.parse(response.getData(), true), Tags.P2PE_STATUS);
				// The order of tests matters. Examples: 0x00 gives 0; 0x01 and 0x05 have low bits
				// 01 and give 1; 0x02 and 0x03 have bit 0x02 set and give 2; 0x04 matches nothing
				// and falls to the p2pe_status message with 0.
				if ((findFirstTlv.getValue()[0] & 0xff) == 0x00) {
					this.logs.add(new LogEntry(LogsEnum.p2pe_status_uninitialize, null));
					return 0;
				} else if ((findFirstTlv.getValue()[0] & 0x03) == 0x01) {
					this.logs.add(new LogEntry(LogsEnum.p2pe_status_initialised, null));
					return 1;
				} else if ((findFirstTlv.getValue()[0] & 0x02) == 0x02) {
					this.logs.add(new LogEntry(LogsEnum.p2pe_status_pin_ready, null));
					return 2;
				}
			} else {
				// Statuses 9F 81 to 9F 85 each get their own message; any other non-9000 status
				// reaches the generic p2pe_status message below.
				if (this.validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9f, 0x81)) {
					this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_status_root_certificate_error.getMessage()));
					return 0;
				} else if (this.validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9f, 0x82)) {
					this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_status_product_certificate_error.getMessage()));
					return 0;
				} else if (this.validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9f, 0x83)) {
					this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_status_terminal_certificate_error.getMessage()));
					return 0;
				} else if (this.validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9f, 0x84)) {
					this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_status_key_signing_key_error.getMessage()));
					return 0;
				} else if (this.validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9f, 0x85)) {
					this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_status_internal_error.getMessage()));
					return 0;
				}
			}
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_status.getMessage()));
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_status.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_status.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_status.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_status.getMessage()));
			e.printStackTrace();
		} catch (NoTlvsFoundException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_status.getMessage()));
			e.printStackTrace();
		} catch (TLVParseException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_status.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_status.getMessage()));
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns the raw CARD_STATUS value bytes, or null with the card_status message on any failure.
	 * startTransaction reads only byte 0.
	 */
	private byte[] C_getCardStatus(final byte deviceType) {
		try {
			// startTransaction passes deviceType 1 here; C_waitForCardStatus sends the same
			// command with its own deviceType.
			this.getOutputStream().write(Commands.cardStatus(Tags.CARD_STATUS.getHex().getBytes(), deviceType).getBytes());
			this.logRequest();
			final PEDResponse response = this.getResponseWithDefaultTimeout();
			if (this.validateSw1Sw2(response.getSw1(), response.getSw2())) {
				final List<Tlv> parseTLVResponse = Tlv.parse(response.getData(), true);
				final Tlv tlvCardStatus = firstMatch(parseTLVResponse, Tags.CARD_STATUS);
				return tlvCardStatus.getValue();
			}
			this.setMessage(new ErrorMessage(ErrorsEnum.card_status.getMessage()));
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.card_status.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.card_status.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.card_status.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.card_status.getMessage()));
			e.printStackTrace();
		} catch (NoTlvsFoundException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.card_status.getMessage()));
			e.printStackTrace();
		} catch (TLVParseException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.card_status.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.card_status.getMessage()));
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Shows the given text and waits until a card is presented.
	 * 
	 * @return 1 for a chip card, 2 for a swiped card, 3 for an unsupported
	 *         chip card, 0 for no card, a cancel or an error
	 */
	private int C_waitForCardStatus(final byte expectedSW1, final byte expectedSW2, final byte deviceType, String message) {
		// Shows the text, then waits for a card. The two bytes of CARD_STATUS decide the result,
		// and only an exception or a return below leaves the second loop.
		try {
			// message must not be null: getBytes on null throws, and the NullPointerException
			// catch returns 0.
			this.getOutputStream().write(Commands.displayText(message.getBytes()).getBytes());
			this.logRequest();
			PEDResponse response = null;
			// Reads until a solicited 90 00 reply to the display command; unsolicited packets and
			// failed solicited replies are dropped here.
			while (true) {
				response = this.getResponseWithDefaultTimeout();
				if (response.isSolicited()) {
					if (this.validateSw1Sw2(response.getSw1(), response.getSw2())) {
						// Keyboard reporting is switched on before the card command so the second
						// loop can see KEY_PRESSED replies; this command's own reply is not
						// awaited before the next write.
						this.getOutputStream().write(Commands.keyboardStatus((byte) 0x01).getBytes());
						this.logRequest();
						break;
					}
				}
			}
			this.getOutputStream().write(Commands.cardStatus(Tags.CARD_STATUS.getHex().getBytes(), deviceType).getBytes());
			this.logRequest();
			while (true) {
				response = this.getResponseWithDefaultTimeout();
				// Packets with empty data, such as a bare 90 00, are skipped without parsing.
				if (response.getData() != null && response.getData().length > 0) {
					List<Tlv> parseTLVResponse = Tlv.parse(response.getData(), true);
					final Tlv findFirstTlv = firstMatch(parseTLVResponse, Tags.CARD_STATUS);
					if (findFirstTlv != null) {
						byte one = this.firstMatch(parseTLVResponse, Tags.CARD_STATUS).getValue()[0];
						byte two = this.firstMatch(parseTLVResponse, Tags.CARD_STATUS).getValue()[1];
						// Tests run in this order and the first match wins. With fallback false,
						// any byte two above 0 gives 2 and keeps the TLVs; otherwise byte one at 3
						// or more gives 1, and 1 or 2 gives 3. So (5,0) gives 1, (1,0) gives 3,
						// (0,4) and (3,1) give 2. With fallback true only byte two above 0 ends
						// the wait, with 2. Bytes of 0x80 and up are negative and count like 0.
						if ((one > 0 || two > 0) && this.fallback == false) {
							int value = 3;
							if (one > 0) {
								if (one >= 3) {
									value = 1;
								}
							} else {
								value = 0;
							}
							if (two > 0) {
								this.swipeCardResponse.addAll(parseTLVResponse);
								return 2;
							}
							return value;
						} else if (two > 0 && this.fallback == true) {
							this.swipeCardResponse.addAll(parseTLVResponse);
							return 2;
						} else if (one == expectedSW1 && two == expectedSW2) {
							return 0;
						}
					}
					// The cancelled message is set for any KEY_PRESSED reply, but only key byte 27
					// ends the wait; any other key leaves that message in place while waiting goes
					// on.
					final Tlv errorTlv = firstMatch(parseTLVResponse, Tags.KEY_PRESSED);
					if (errorTlv != null) {
						this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction_user_cancelled.getMessage()));
						byte one = this.firstMatch(parseTLVResponse, Tags.KEY_PRESSED).getValue()[0];
						if (one == 27) {
							this.getOutputStream().write(Commands.displayText("Transaction Cancelled".getBytes()).getBytes());
							// The sleep falls between the display write and its reply read, so the
							// text stays up two seconds before the method returns 0.
							Thread.sleep(2000);
							this.logRequest();
							this.getResponseWithDefaultTimeout();
							return 0;
						}
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.wait_for_card_status.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.wait_for_card_status.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.wait_for_card_status.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.wait_for_card_status.getMessage()));
			e.printStackTrace();
		} catch (NoTlvsFoundException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.wait_for_card_status.getMessage()));
			e.printStackTrace();
		} catch (TLVParseException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.wait_for_card_status.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.wait_for_card_status.getMessage()));
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Builds the start-transaction data, sends it, and reads replies until an outcome arrives.
	 * Outcomes are recorded in hostRequest, cashbackContinueFlag,
	 * chipTransactionUnsupportedFallbackAllowed and message rather than in the boolean result.
	 */
	private boolean C_ChipTransaction() {
		try {

			List<Tlv> tlvList = new ArrayList<Tlv>();
			// Null and empty cashback both skip the pause entry; with cashAtPOSFlag also set,
			// PAUSE_FOR_CASHBACK_CHECK is added twice.
			if (this.hostRequest.getCashbackAmount() != null) {
				if (this.hostRequest.getCashbackAmount().length() > 0) {
					tlvList.add(Tlv.create(Tags.PAUSE_FOR_CASHBACK_CHECK, 0x01));
				}
			}
			if (this.cashAtPOSFlag == true) {
				tlvList.add(Tlv.create(Tags.PAUSE_FOR_CASHBACK_CHECK, 0x01));
			}
			tlvList.add(Tlv.create(Tags.TRANSACTION_TYPE, 0x00));
			// The twelve-character amount becomes six bytes: "000000001050" gives 00 00 00 00 10
			// 50.
			tlvList.add(Tlv.create(Tags.AMOUNT_AUTHORISED, ISOUtil.hex2byte(amount)));
			tlvList.add(Tlv.create(Tags.TRANSACTION_CURRENCY_CODE, new byte[] { 3, 86 }));
			tlvList.add(Tlv.create(Tags.TRANSACTION_CURRENCY_EXPONENT, 2));
			// terminalInfo's date is set from the device clock by getDate, the only method here
			// that fills it.
			tlvList.add(Tlv.create(Tags.TRANSACTION_DATE, dateFormat.format(this.terminalInfo.getDateTime())));
			tlvList.add(Tlv.create(Tags.TRANSACTION_TIME, timeFormat.format(this.terminalInfo.getDateTime())));
			tlvList.add(Tlv.create(Tags.TRANSACTION_OPTIONS, 0x01));
			Tlv chipData = Tlv.create(Tags.COMMAND_DATA, tlvList);
			byte[] tlvByte = chipData.getEncoded();
			this.getOutputStream().write(Commands.startTransaction(tlvByte).getBytes());
			this.logRequest();

			PEDResponse response1;
			// Each pass reads one reply. The failure statuses listed below end the method; an
			// unlisted failure status falls through and its data is parsed like a success. A
			// PIN_STATUS reply or an unknown first tag keeps the loop reading.
			while (true) {
				response1 = this.getResponseWithDefaultTimeout();

				if (!this.validateSw1Sw2(response1.getSw1(), response1.getSw2())) {

					if (this.validateSw1Sw2(response1.getSw1(), response1.getSw2(), 0x9f, 0x21)) {
						this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction_invalid_data_in_command_APDU.getMessage()));
						return false;
					} else if (this.validateSw1Sw2(response1.getSw1(), response1.getSw2(), 0x9f, 0x22)) {
						this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction_terminal_not_ready.getMessage()));
						return false;
					} else if (this.validateSw1Sw2(response1.getSw1(), response1.getSw2(), 0x9f, 0x23)) {
						// Card removal uses a literal message and raises the card-removed flag on
						// hostRequest, as the empty-reply case below does.
						this.setMessage(new ErrorMessage("Card removed from slot."));
						this.hostRequest.setCardRemovedFromSlotFlag(true);
						return false;
					} else if (this.validateSw1Sw2(response1.getSw1(), response1.getSw2(), 0x9f, 0x25)) {
						// Shows the text, waits two seconds, then reads its reply before the
						// card_blocked message is set.
						this.getOutputStream().write(Commands.displayText("Application Blocked.".getBytes()).getBytes());
						Thread.sleep(2000);
						this.getResponseWithDefaultTimeout();
						this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction_card_blocked.getMessage()));
						return false;
					} else if (this.validateSw1Sw2(response1.getSw1(), response1.getSw2(), 0x9f, 0x26)) {
						this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction_transaction_already_in_progress.getMessage()));
						return false;
					} else if (this.validateSw1Sw2(response1.getSw1(), response1.getSw2(), 0x9f, 0x27)) {
						this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction_data_missing_from_command_APDU.getMessage()));
						return false;
					} else if (this.validateSw1Sw2(response1.getSw1(), response1.getSw2(), 0x9f, 0x28)) {
						this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction_unsupported_card.getMessage()));
						this.chipTransactionUnsupportedFallbackAllowed = true;
						return false;
					} else if (this.validateSw1Sw2(response1.getSw1(), response1.getSw2(), 0x9f, 0x2a)) {
						this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction_missing_file.getMessage()));
						return false;
					} else if (this.validateSw1Sw2(response1.getSw1(), response1.getSw2(), 0x9f, 0x30)) {
						this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction_ICC_read_error.getMessage()));
						return false;
					} else if (this.validateSw1Sw2(response1.getSw1(), response1.getSw2(), 0x9f, 0x40)) {
						this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction_invalid_issuer_public_key_hash_check_failed.getMessage()));
						return false;
					} else if (this.validateSw1Sw2(response1.getSw1(), response1.getSw2(), 0x9f, 0x41)) {
						this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction_user_cancelled.getMessage()));
						return false;
					}
				}
				// An empty TLV list is handled as the card leaving the slot: flag, message and
				// on-screen text, with the display reply read before returning.
				List<Tlv> parseTLVResponse = Tlv.parse(response1.getData(), true);
				if (parseTLVResponse.isEmpty()) {
					this.hostRequest.setCardRemovedFromSlotFlag(true);
					this.setMessage(new ErrorMessage("Card removed from slot."));
					this.getOutputStream().write(Commands.displayText("Card removed from slot.".getBytes()).getBytes());
					this.logRequest();
					this.getResponseWithDefaultTimeout();
					return false;
				}

				final Tlv transactionResTlv = parseTLVResponse.get(0);
				// Tags are compared by their hex text, and only the first TLV's tag picks the
				// branch.
				if ((transactionResTlv.getTag().getHex().equals(Tags.ONLINE_REQUEST.getHex()))) {
					// The tip prompt runs before the TVR check and the host request; a failed or
					// cancelled tip sets message, but the flow still goes on to approval.
					if (this.tipFlag) {
						this.tipTransaction();
					}
					String termVerificationResult = ISOUtil.hexString(Tlv.find(transactionResTlv.getChildren(), Tags.TERMINAL_VERIFICATION_RESULTS).getValue());
					if (termVerificationResult != null) {
						byte[] data = ISOUtil.hex2byte(termVerificationResult);
						// When the second byte of the TVR value is 64, "Expired Application." is
						// shown, but the flow still goes on and marks the transaction approved.
						if (data[1] == 64) {
							this.getOutputStream().write(Commands.displayText("Expired Application.".getBytes()).getBytes());
							Thread.sleep(2000);
							this.logRequest();
							this.getResponseWithDefaultTimeout();
						}
					}
					// Approval is flagged first; generateHostRequestForChipTransaction then reads
					// ICC data, tracks and PIN from this same reply.
					this.hostRequest.setTransactionApproved(true);
					this.getOutputStream().write(Commands.displayText("Request Processing..".getBytes()).getBytes());
					this.logRequest();
					this.getResponseWithDefaultTimeout();
					this.generateHostRequestForChipTransaction(response1.getData(), true);
					return false;
				} else if ((transactionResTlv.getTag().getHex().equals(Tags.CASHBACK_CHECK.getHex()))) {
					// cashback check
					if (!this.cashAtPOSFlag) {
						// The usage control tag is needed on every path, the country codes only
						// when it ends in 80. Examples: text 3DC0 continues, 3D80 continues only
						// with equal country codes, 3D00 sets cashback_not_allowed.
						// String.endsWith is case-sensitive, so the match needs hexString to emit
						// upper-case digits.
						Tlv terminalCountryTlv = firstMatch(parseTLVResponse, Tags.TERMINAL_COUNTRY_CODE);
						Tlv issuerCountryTlv = firstMatch(parseTLVResponse, Tags.ISSUER_COUNTRY_CODE);
						Tlv usageControlTlv = firstMatch(parseTLVResponse, Tags.APPLICATION_USAGE_CONTROL);
						String usageControl = ISOUtil.hexString(usageControlTlv.getValue());
						// A usage control ending in C0 always continues. One ending in 80
						// continues only when the two country codes are byte-for-byte equal.
						// Anything else refuses cashback. Continuing is signalled only through
						// cashbackContinueFlag, since every path returns false. With cashAtPOSFlag
						// set, the check is skipped and no flag is raised.
						if (usageControl.endsWith("C0")) {
							this.cashbackContinueFlag = true;
							return false;
						} else if (usageControl.endsWith("80")) {
							if (Arrays.equals(terminalCountryTlv.getValue(), issuerCountryTlv.getValue())) {
								this.cashbackContinueFlag = true;
								return false;
							} else {
								this.setMessage(new ErrorMessage(ErrorsEnum.cashback_not_allowed.getMessage()));
								return false;
							}
						} else {
							this.setMessage(new ErrorMessage(ErrorsEnum.cashback_not_allowed.getMessage()));
							return false;
						}
					}
					return false;
				} else if ((transactionResTlv.getTag().getHex().equals(Tags.TRANSACTION_APPROVED.getHex()))) {
					// Same handling as ONLINE_REQUEST, minus the tip prompt and the TVR check.
					this.hostRequest.setTransactionApproved(true);
					this.getOutputStream().write(Commands.displayText("Request Processing..".getBytes()).getBytes());
					this.logRequest();
					this.getResponseWithDefaultTimeout();
					this.generateHostRequestForChipTransaction(response1.getData(), true);
					return false;
				} else if ((transactionResTlv.getTag().getHex().equals(Tags.TRANSACTION_DECLINED.getHex()))) {
					// A terminal decline flags hostRequest and shows text; no host request data is
					// built on this path.
					this.hostRequest.setTransactionApproved(false);
					this.hostRequest.setTerminalDeclined(true);
					this.getOutputStream().write(Commands.displayText("Transaction Declined..".getBytes()).getBytes());
					this.logRequest();
					this.getResponseWithDefaultTimeout();
					return false;
				} else if ((transactionResTlv.getTag().getHex().equals(Tags.PIN_STATUS.getHex()))) {
					// PIN status value 02 marks the PIN as verified, any other value is ignored,
					// and the loop then reads the next reply.
					Tlv foundPinTlv = this.firstMatch(parseTLVResponse, Tags.PIN_STATUS_VALUE);
					if (foundPinTlv != null) {
						String pinCode = ISOUtil.hexString(foundPinTlv.getValue());
						if (pinCode.equals("02")) {
							this.hostRequest.setPinVerifiedFlag(true);
						}
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Any exception ends the loop; fields already written to hostRequest keep their
			// values.
			this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction.getMessage()));
			e.printStackTrace();
		} catch (TLVParseException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction.getMessage()));
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends TRANSACTION_TYPE 01 with a twelve-zero AMOUNT_OTHER value, the same 12-character
	 * width validateAmount requires, through C_ChipTransaction_Continue.
	 */
	public void cashAtPOSContinueTransaction() {
		Tlv tacTlv = Tlv.create(Tags.TRANSACTION_TYPE, new byte[] { (byte) 0x01 });
		Tlv amountTlv = Tlv.create(Tags.AMOUNT_OTHER, "000000000000");
		List<Tlv> listOfTlvs = new ArrayList<Tlv>();
		listOfTlvs.add(tacTlv);
		listOfTlvs.add(amountTlv);
		// The two TLVs are wrapped in one COMMAND_DATA, which C_ChipTransaction_Continue sends
		// inside the continue command.
		Tlv testTlv = Tlv.create(Tags.COMMAND_DATA, listOfTlvs);
		this.C_ChipTransaction_Continue(testTlv.getEncoded());
	}

	/**
	 * The order of the createTagListToByteArray calls is the byte order of the ICC data, so
	 * reordering them changes what the host receives. Lookups wrapped in their own try may fail
	 * without effect. A failure on any other tag stops the method before the ICC data, track 2 and
	 * KSN are stored. Such a failure, or a missing track 2, KSN or cardholder name, sets the
	 * generate_host_request_for_chip message.
	 */
	private void generateHostRequestForChipTransaction(byte[] data, boolean approved) {
		List<Tlv> tlvList;
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// data is the full reply payload without status bytes; it is parsed again so every
			// lookup searches the first TLV of that reply.
			tlvList = Tlv.parse(data, true);
			try {
				// A chip masked track replaces any masked track stored earlier from a swipe.
				this.hostRequest.setMaskedTrack(ISOUtil.hexString(firstMatch(tlvList, Tags.CHIP_MASKED_TRACK2).getValue()));
			} catch (Exception e) {
				// optional tag
			}
			createTagListToByteArray(tlvList, output, Tags.APPLICATION_INTERCHANGE_PROFILE);
			createTagListToByteArray(tlvList, output, Tags.TERMINAL_VERIFICATION_RESULTS);
			createTagListToByteArray(tlvList, output, Tags.TRANSACTION_DATE);
			createTagListToByteArray(tlvList, output, Tags.TRANSACTION_TYPE);
			createTagListToByteArray(tlvList, output, Tags.TRANSACTION_CURRENCY_CODE);
			createTagListToByteArray(tlvList, output, Tags.PAN_SEQUENCE_NUMBER);
			try {
				createTagListToByteArray(tlvList, output, Tags.DEDICATED_FILE_NAME);
			} catch (Exception e) {
				
			}
			try {
				createTagListToByteArray(tlvList, output, Tags.APPLICATION_VERSION_NUMBER);
			} catch (Exception e) {
				
			}
			createTagListToByteArray(tlvList, output, Tags.AMOUNT_AUTHORISED);
			try {
				createTagListToByteArray(tlvList, output, Tags.AMOUNT_OTHER);
			} catch (Exception e) {
			}
			try {
				createTagListToByteArray(tlvList, output, Tags.ISSUER_APPLICATION_DATA);
			} catch (Exception e) {
			}
			createTagListToByteArray(tlvList, output, Tags.TERMINAL_COUNTRY_CODE);
			createTagListToByteArray(tlvList, output, Tags.TERMINAL_SERIAL_NUMBER);
			createTagListToByteArray(tlvList, output, Tags.APPLICATION_CRYPTOGRAM);
			createTagListToByteArray(tlvList, output, Tags.CRYPTOGRAM_INFORMATION_DATA);
			createTagListToByteArray(tlvList, output, Tags.APPLICATION_TRANSACTION_COUNTER);
			createTagListToByteArray(tlvList, output, Tags.UNPREDICTABLE_NUMBER);
			try {
				createTagListToByteArray(tlvList, output, Tags.CVM_RESULTS);
			} catch (Exception e) {
				
			}
			// ICC data is stored before the track lookups, so it survives a later failure on track
			// 2, KSN or name; close has no effect on the bytes already copied out.
			this.hostRequest.setIccData(output.toByteArray());
			output.close();
			// Track 2, KSN and cardholder name are stored as hex text of the raw value bytes; the
			// name is not turned into characters.
			this.hostRequest.setTrack2(ISOUtil.hexString(firstMatch(tlvList, Tags.ENCRYPTED_TRACK2).getValue()));
			this.hostRequest.setKsn(ISOUtil.hexString(firstMatch(tlvList, Tags.TRACK_KSN).getValue()));
			this.hostRequest.setCardHolderName(ISOUtil.hexString(firstMatch(tlvList, Tags.CARDHOLDER_NAME).getValue()));
			try {
				// Both PIN fields share one try: if the PIN block lookup fails, the PIN KSN is not
				// read either, and if only PIN_KSN fails, the PIN data is already set.
				this.hostRequest.setPinData(ISOUtil.hexString(firstMatch(tlvList, Tags.ENCRYPTED_PIN_BLOCK).getValue()));
				this.hostRequest.setPinKsn(ISOUtil.hexString(firstMatch(tlvList, Tags.PIN_KSN).getValue()));

			} catch (Exception e) {
				
			}
		} catch (TLVParseException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.generate_host_request_for_chip.getMessage()));
			e.printStackTrace();
		} catch (NoTlvsFoundException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.generate_host_request_for_chip.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.generate_host_request_for_chip.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.generate_host_request_for_chip.getMessage()));
			e.printStackTrace();
		}
	}

	/**
	 * Appends the whole encoded TLV, the getEncoded() bytes that are sent to the device. A null lookup
	 * writes nothing.
	 */
	private void createTagListToByteArray(List<Tlv> tlvList, ByteArrayOutputStream output, Tag tagType)
	        throws NoTlvsFoundException, IOException {
		// firstMatch searches only inside the first top-level TLV of tlvList, so tags outside it
		// are never appended.
		Tlv tlv = firstMatch(tlvList, tagType);
		if (tlv != null) {
			output.write(tlv.getEncoded());
		}
	}

	/**
	 * Null or empty data sends the continue command without data. A successful reply
	 * tagged TRANSACTION_APPROVED, TRANSACTION_DECLINED or ONLINE_REQUEST ends the loop, and other
	 * tags keep it waiting. Any non-success status ends it with the user-cancelled message.
	 */
	public void C_ChipTransaction_Continue(byte[] data) {
		// data is an encoded COMMAND_DATA TLV, such as the one cashAtPOSContinueTransaction
		// builds.
		try {
			PEDResponse response;
			if (data != null && data.length > 0) {
				byte[] continueData = Commands.continueTransaction(data).getBytes();
				this.getOutputStream().write(continueData);
			} else {
				this.getOutputStream().write(Commands.continueTransaction().getBytes());
			}
			this.logRequest();

			while (true) {
				response = this.getResponseWithDefaultTimeout();
				if (this.validateSw1Sw2(response.getSw1(), response.getSw2())) {
					List<Tlv> parseTLVResponse = Tlv.parse(response.getData(), true);
					// An empty parse makes get(0) throw IndexOutOfBoundsException, caught below
					// with the chip_card_continue_transaction message.
					final Tlv transactionResTlv = parseTLVResponse.get(0);
					if ((transactionResTlv.getTag().getHex().equals(Tags.TRANSACTION_APPROVED.getHex()))) {

						// Each summary field sits in its own try, so a missing child leaves only
						// that field unset while the rest are still filled; failures are only
						// printed.
						try {
							this.hostRequest.setTVR(ISOUtil.hexString(Tlv.find(transactionResTlv.getChildren(), Tags.TERMINAL_VERIFICATION_RESULTS).getValue()));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							this.hostRequest.setTSI(ISOUtil.hexString(Tlv.find(transactionResTlv.getChildren(), Tags.TRANSACTION_STATUS_INFORMATION).getValue()));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							this.hostRequest.setAID(ISOUtil.hexString(Tlv.find(transactionResTlv.getChildren(), Tags.APPLICATION_IDENTIFIER).getValue()));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							// The label is kept as hex text of its bytes, not as characters.
							this.hostRequest.setAIDName(ISOUtil.hexString(Tlv.find(transactionResTlv.getChildren(), Tags.APPLICATION_LABEL).getValue()));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							this.hostRequest.setTC(ISOUtil.hexString(Tlv.find(transactionResTlv.getChildren(), Tags.APPLICATION_CRYPTOGRAM).getValue()));
						} catch (Exception e) {
							e.printStackTrace();
						}

						this.hostRequest.setTransactionApproved(true);
						this.generateHostRequestForChipTransaction(response.getData(), false);
						this.logs.add(new LogEntry(LogsEnum.chip_transaction_approved, null));
						break;
					} else if ((transactionResTlv.getTag().getHex().equals(Tags.TRANSACTION_DECLINED.getHex()))) {
						// A decline still builds the host request from the reply, but records none
						// of TVR, TSI, AID, label or TC, and sets approved to false.
						this.hostRequest.setTransactionApproved(false);
						this.generateHostRequestForChipTransaction(response.getData(), false);
						this.logs.add(new LogEntry(LogsEnum.chip_transaction_declined, null));
						break;
					} else if ((transactionResTlv.getTag().getHex().equals(Tags.ONLINE_REQUEST.getHex()))) {
						// An online request shows the processing text and reads its reply before
						// the host request is built, then ends the loop.
						this.getOutputStream().write(Commands.displayText("Request Processing..".getBytes()).getBytes());
						this.logRequest();
						this.getResponseWithDefaultTimeout();
						this.generateHostRequestForChipTransaction(response.getData(), true);
						break;
					}
				} else {
					this.setMessage(new ErrorMessage(ErrorsEnum.chip_transaction_user_cancelled.getMessage()));
					break;
				}
			}
		} catch (TLVParseException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.chip_card_continue_transaction.getMessage()));
			e.printStackTrace();
		} catch (final IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.chip_card_continue_transaction.getMessage()));
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.chip_card_continue_transaction.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.chip_card_continue_transaction.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.chip_card_continue_transaction.getMessage()));
			e.printStackTrace();
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.chip_card_continue_transaction.getMessage()));
			e.printStackTrace();
		}
	}

	/**
	 * Needs a swipe stored earlier by C_waitForCardStatus; with swipeCardResponse empty,
	 * firstMatch returns null and the NullPointerException catch sets the swipe_transaction
	 * message. Every IOException is caught inside, so none leaves through the throws clause.
	 */
	public void C_SwipeTransaction(final boolean swipeManual, final String pan) throws IOException {
		try {
			if (this.swipeCardResponse != null) {
				String track2 = ISOUtil.hexString(firstMatch(this.swipeCardResponse, Tags.ENCRYPTED_TRACK2).getValue());
				String ksn = ISOUtil.hexString(firstMatch(this.swipeCardResponse, Tags.TRACK_KSN).getValue());
				String maskedTrack = ISOUtil.hexString(firstMatch(this.swipeCardResponse, Tags.SWIPE_MASKED_TRACK2).getValue());
				// Manual mode asks the device for an online PIN, sending amount, the pan text as
				// APPLICATION_LABEL, the masked track and currency data in COMMAND_DATA; otherwise
				// track 2 and KSN are stored with no PIN.
				if (swipeManual) {
					// Scan for Pin
					List<Tlv> tlvList = new ArrayList<Tlv>();
					tlvList.add(Tlv.create(Tags.AMOUNT_AUTHORISED, ISOUtil.hex2byte(this.amount)));
					// A null pan sends an empty APPLICATION_LABEL value.
					tlvList.add(Tlv.create(Tags.APPLICATION_LABEL, pan != null ? pan.getBytes() : "".getBytes()));
					tlvList.add(Tlv.create(Tags.SWIPE_MASKED_TRACK2, maskedTrack));
					tlvList.add(Tlv.create(Tags.TRANSACTION_CURRENCY_CODE, new byte[] { 3, 86 }));
					tlvList.add(Tlv.create(Tags.TRANSACTION_CURRENCY_EXPONENT, 2));
					Tlv swipeData = Tlv.create(Tags.COMMAND_DATA, tlvList);
					byte[] tlvByte = swipeData.getEncoded();
					this.getOutputStream().write(Commands.onlinePin(tlvByte).getBytes());
					this.logRequest();
					while (true) {
						final PEDResponse response1 = this.getResponseWithDefaultTimeout();
						// A failure status ends the loop with the swipe_transaction message and no
						// PIN data stored.
						if (!this.validateSw1Sw2(response1.getSw1(), response1.getSw2())) {
							this.setMessage(new ErrorMessage(ErrorsEnum.swipe_transaction.getMessage()));
							break;
						}
						// A one-byte payload is not parsed: 0x08 gives
						// swipe_transaction_cancelled, any other byte gives
						// swipe_transaction_error.
						if (response1.getData().length == 1) {
							if (response1.getData()[0] == 0x08) {
								this.setMessage(new ErrorMessage(ErrorsEnum.swipe_transaction_cancelled.getMessage()));
							} else {
								this.setMessage(new ErrorMessage(ErrorsEnum.swipe_transaction_error.getMessage()));
							}
							break;
						}
						List<Tlv> parseTLVResponse = Tlv.parse(response1.getData(), true);
						final Tlv swipeResTlv = parseTLVResponse.get(0);
						// Unsolicited packets are parsed but skipped. A solicited reply whose
						// first tag is not RESPONSE_DATA sets the swipe_transaction message while
						// the loop keeps reading, so a later RESPONSE_DATA can still finish with
						// that message left set.
						if (response1.isSolicited()) {
							if ((swipeResTlv.getTag().getHex().equals(Tags.RESPONSE_DATA.getHex()))) {
								if (this.tipFlag) {
									this.tipTransaction();
								}
								this.getOutputStream().write(Commands.displayText("Request Processing..".getBytes()).getBytes());
								this.logRequest();
								this.getResponseWithDefaultTimeout();
								this.hostRequest.setTrack2(track2);
								this.hostRequest.setKsn(ksn);
								// PIN block and PIN KSN come from the PIN reply, while track 2 and
								// KSN were taken from the swipe before the PIN request went out.
								this.hostRequest.setPinData(ISOUtil.hexString(firstMatch(parseTLVResponse, Tags.ENCRYPTED_PIN_BLOCK).getValue()));
								this.hostRequest.setPinKsn(ISOUtil.hexString(firstMatch(parseTLVResponse, Tags.PIN_KSN).getValue()));
								break;
							}
							this.setMessage(new ErrorMessage(ErrorsEnum.swipe_transaction.getMessage()));
						}
					}
				} else {
					this.hostRequest.setTrack2(track2);
					this.hostRequest.setKsn(ksn);
					if (this.tipFlag) {
						this.tipTransaction();
					}
					this.getOutputStream().write(Commands.displayText("Request Processing..".getBytes()).getBytes());
					this.logRequest();
					this.getResponseWithDefaultTimeout();
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.swipe_transaction.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.swipe_transaction.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.swipe_transaction.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.swipe_transaction.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.swipe_transaction.getMessage()));
			e.printStackTrace();
		}
	}

	/**
	 * Shows the text, reads the display reply, then holds for two seconds; nothing else in the
	 * state changes.
	 */
	public void transactionApproved() {
		try {
			this.getOutputStream().write(Commands.displayText("Transaction Approved".getBytes()).getBytes());
			this.logRequest();
			this.getResponseWithDefaultTimeout();
			Thread.sleep(2000);
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.transaction_approved.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.transaction_approved.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.transaction_approved.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.transaction_approved.getMessage()));
			e.printStackTrace();
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.transaction_approved.getMessage()));
			e.printStackTrace();
		} catch (InterruptedException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.transaction_approved.getMessage()));
			e.printStackTrace();
		}
	}

	/**
	 * Same sequence as transactionApproved with the declined text; failures set
	 * transaction_declined.
	 */
	public void transactionDeclined() {
		try {
			this.getOutputStream().write(Commands.displayText("Transaction Declined".getBytes()).getBytes());
			this.logRequest();
			this.getResponseWithDefaultTimeout();
			Thread.sleep(2000);
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.transaction_declined.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.transaction_declined.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.transaction_declined.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.transaction_declined.getMessage()));
			e.printStackTrace();
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.transaction_declined.getMessage()));
			e.printStackTrace();
		} catch (InterruptedException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.transaction_declined.getMessage()));
			e.printStackTrace();
		}
	}

	/**
	 * displayText must not be null: getBytes on null throws, and the catch sets show_text.
	 */
	public void showText(final String displayText) {
		try {
			this.getOutputStream().write(Commands.displayText(displayText.getBytes()).getBytes());
			this.logRequest();
			this.getResponseWithDefaultTimeout();
			Thread.sleep(2000);
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.show_text.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.show_text.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.show_text.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.show_text.getMessage()));
			e.printStackTrace();
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.show_text.getMessage()));
			e.printStackTrace();
		} catch (InterruptedException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.show_text.getMessage()));
			e.printStackTrace();
		}
	}

	/**
	 * Reads packets until one has bit 0x01 of byte 1 clear and joins their payloads; the last two
	 * bytes of the joined payload are SW1 and SW2, the rest becomes data. Example: a single packet
	 * whose byte 2 is 5 contributes bytes 3 to 7, and if they end 90 00 the data is the first
	 * three.
	 */
	private PEDResponse getResponseWithDefaultTimeout() throws IOException, ArrayIndexOutOfBoundsException, IllegalArgumentException, NullPointerException, TimeoutException {
		byte[] tmp = this.getByteArray();
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		PEDResponse response = new PEDResponse();
		// bit 0x01 of the second byte means more packets follow, bit 0x40 marks an unsolicited response
		do {
			tmp = this.getPacket();
			// copyOfRange from 3 to length + 3 takes the payload only; the extra byte getPacket
			// reads after it is dropped.
			byteArrayOutputStream.write(Arrays.copyOfRange(tmp, 3, (tmp[2] & 0xff) + 3));
		} while ((tmp[1] & 0x01) != 0);
		// The solicited flag comes from the last packet of the chain only.
		response.setSolicited(true);
		if ((tmp[1] & 0x40) == 0x40) {
			response.setSolicited(false);
		}
		final byte[] fullData = byteArrayOutputStream.toByteArray();
		// A joined payload shorter than two bytes makes these indexes negative and throws
		// ArrayIndexOutOfBoundsException, which every caller catches.
		response.setSw1(fullData[fullData.length - 2]);
		response.setSw2(fullData[fullData.length - 1]);
		response.setData(Arrays.copyOfRange(fullData, 0, fullData.length - 2));
		response.setLength(fullData.length - 2);
		this.logResponse(response.getData(), response.getLength());
		return response;
	}

	/**
	 * Reads three header bytes, then byte 2 as an unsigned length, plus one more byte. The largest
	 * frame is 3 + 255 + 1 = 259 bytes, inside the 1024-byte buffer.
	 */
	private byte[] getPacket() throws IOException,
	        TimeoutException {
		final byte[] buffer = this.getByteArray();
		int pos = 0;
		buffer[pos++] = this.read();
		buffer[pos++] = this.read();
		buffer[pos++] = this.read();
		int val = (buffer[2] & 0xff);
		for (int i = 0; i < (val + 1); i++) {
			buffer[pos++] = this.read();
		}
		return buffer;
	}

	/**
	 * Blocks until a byte arrives. The end of the stream (the device connection closed) throws
	 * EOFException, which every caller catches as an IOException.
	 */
	private byte read() throws IOException {
		final int val = this.getInputStream().read();
		if (val < 0) {
			throw new EOFException();
		}
		return (byte) val;
	}

	/**
	 * A fresh zeroed array per call, so packets never share a buffer.
	 */
	private byte[] getByteArray() {
		return new byte[1024];
	}

	private void logResponse(final byte[] buffer,
	        final int length) {
		// Logs only the data part; the status bytes were cut off before this call.
		final String logResponse = ISOUtil.hexString(buffer, 0, length);
		this.logs.add(new LogEntry(LogsEnum.log_response, logResponse));
	}

	/**
	 * Follows a tag path one level per tag. Only TLVs of the type ConstructedTlv are descended
	 * into, and a TLV is collected only when the path ends on it. Example: {RESPONSE_DATA,
	 * CONFIGURATION_ENTRY} returns every CONFIGURATION_ENTRY child of every top-level
	 * constructed RESPONSE_DATA, in list order; C_resetDevice relies on
	 * that order. An empty tag array or empty list returns null, not an empty list, so a caller's
	 * get(0) then throws inside its own catch blocks. Any exception is rethrown as
	 * NoTlvsFoundException.
	 */
	public List<Tlv> findTlvs(final List<Tlv> list,
	        final Tag[] tags) throws NoTlvsFoundException {
		final List<Tlv> result = new ArrayList<Tlv>();
		try {
			if (tags.length == 0 || list.isEmpty()) {
				return null;
			} else {
				final Tag currentTag = tags[0];
				final Tag[] tagsLeft = Arrays.copyOfRange(tags, 1, tags.length);

				for (final Tlv tlv : list) {
					if (tlv.getTag().getHex().equals(currentTag.getHex())) {
						// A tag matched partway through the path on a TLV that is not constructed adds
						// nothing to the result.
						if ((tagsLeft.length > 0) && tlv instanceof ConstructedTlv) {
							// A matched constructed TLV with no children makes the recursive call
							// return null; addAll(null) then throws, and the catch turns that into
							// NoTlvsFoundException.
							result.addAll(this.findTlvs(((ConstructedTlv) tlv).getChildren(), tagsLeft));
						} else {
							if (tagsLeft.length == 0) {
								result.add(tlv);
							}
						}
					}
				}
				return result;
			}
		} catch (Exception e) {
			throw new NoTlvsFoundException();
		}
	}

	/**
	 * Looks up the given tag inside the first TLV of the list, which has to
	 * be a constructed TLV.
	 * 
	 * @param list
	 *            The list of Tlvs objects to search.
	 * @param tag
	 *            The Tag whose value is to be returned.
	 * @return The TLV found for the tag, or null for an empty list.
	 * @throws NoTlvsFoundException
	 */
	public static Tlv firstMatch(final List<Tlv> list, final Tag tag) throws NoTlvsFoundException {
		// Elements after the first are never examined, so a tag held only in a later top-level TLV
		// is not found. A null list, or a first element that is not constructed, fails the cast or the
		// iteration and ends in NoTlvsFoundException.
		try {
			final Iterator<Tlv> iterator = list.iterator();
			if (iterator.hasNext()) {
				return ((ConstructedTlv) iterator.next()).find(tag);
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new NoTlvsFoundException();
		}
	}

	/**
	 * Exactly twelve ASCII letters or digits: "000000001050" passes, while "10.50" or an
	 * eleven-digit string fails. A null amount throws NullPointerException to the caller instead
	 * of setting the message.
	 */
	private boolean validateAmount(String amount) {
		if (amount.matches("[a-zA-Z0-9]{12}")) {
			return true;
		} else {
			this.setMessage(new ErrorMessage(ErrorsEnum.validate_amount.getMessage()));
			return false;
		}
	}

	/**
	 * Selects the target file by name plus extension, then streams the data in chunks, each
	 * announced by a streamBinary frame and followed by the raw chunk bytes. True means the
	 * FILE_MD5 in the last chunk's reply equals the MD5 of dataToBeLoaded. The select reply is
	 * read but not checked, and failure replies on earlier chunks are not acted upon.
	 */
	public boolean putFile(byte[] dataToBeLoaded, long fileSize, String label, String name, String extension) {
		final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(dataToBeLoaded);
		boolean putFilePass = false;
		try {
			this.getOutputStream().write(Commands.selectFile((byte) 1, (byte) 0, (name + extension).getBytes()).getBytes());
			this.logRequest();
			this.getResponseWithDefaultTimeout();
			if (dataToBeLoaded != null) {
				byte[] verifyMD5SUM = this.getMD5Sum(dataToBeLoaded);
				long fileOffset = 0;
				long sizeOfChunk = 12800L;
				// Files above this size use 25600-byte chunks instead of 12800.
				if (fileSize > 947912704) {
					sizeOfChunk = 25600L;
				}
				boolean lastBlockFlag = false;
				while (fileOffset < fileSize) {
					long dataLeftToSend = fileSize - fileOffset;
					// Only the last chunk shrinks: fileSize 30000 sends 12800, 12800, then 4400.
					if (dataLeftToSend < sizeOfChunk) {
						sizeOfChunk = dataLeftToSend;
					}
					final List<Tlv> chunkData = new ArrayList<Tlv>();
					String currentOffSet = Long.toHexString(fileOffset);
					// Offset and size go as six hex digits. For the third chunk above, offset
					// 25600 becomes "006400" and size 4400 becomes "001130"; values above 0xFFFFFF
					// get no padding and keep all their digits.
					String padOffSet = formZeroString(6 - currentOffSet.length()) + currentOffSet;
					String currentSize = Long.toHexString(sizeOfChunk);
					String padSize = formZeroString(6 - currentSize.length()) + currentSize;
					chunkData.add(Tlv.create(Tags.FILE_OFFSET, padOffSet));// file offset
					chunkData.add(Tlv.create(Tags.CHUNK_SIZE, padSize));// file chunk size
					chunkData.add(Tlv.create(Tags.STREAM_TIMEOUT, 100));
					// Each chunk header is its own COMMAND_DATA TLV holding offset, size and
					// stream timeout.
					final byte[] chunkBuffer = Tlv.create(Tags.COMMAND_DATA, chunkData).getEncoded();
					fileOffset += sizeOfChunk;
					// The final chunk is the one that brings fileOffset exactly to fileSize. Only
					// for that chunk does the first argument of Commands.streamBinary become 1.
					if (fileOffset == fileSize) {
						lastBlockFlag = true;
					}
					if (lastBlockFlag) {
						this.getOutputStream().write(Commands.streamBinary((byte) 1, (byte) 3, chunkBuffer).getBytes());
						this.logRequest();
					} else {
						this.getOutputStream().write(Commands.streamBinary((byte) 0, (byte) 3, chunkBuffer).getBytes());
						this.logRequest();
					}
					// Chunk bytes come from the data array, not from fileSize; if the array runs
					// short, read fills fewer bytes and the rest of the chunk stays zero.
					byte[] chunk = new byte[(int) sizeOfChunk];
					byteArrayInputStream.read(chunk);
					this.getOutputStream().write(chunk);
					final PEDResponse response1 = this.getResponseWithDefaultTimeout();
					if (this.validateSw1Sw2(response1.getSw1(), response1.getSw2())) {
						if (lastBlockFlag) {
							List<Tlv> response = Tlv.parse(response1.getData(), true);
							// The MD5 check runs only for the last chunk and only when its status
							// is 90 00; otherwise putFilePass stays false.
							final byte[] fileMD5Sum = this.firstMatch(response, Tags.FILE_MD5).getValue();
							// A null digest, from MD5 being unavailable, never equals the device
							// value, so the result is false.
							putFilePass = Arrays.equals(fileMD5Sum, verifyMD5SUM);
						}
					}
				}
				return putFilePass;
			}
		} catch (final FileNotFoundException e1) {
			// None of these catches print a trace; the message is the only record.
			this.setMessage(new ErrorMessage(ErrorsEnum.put_file_reading_response_exception.getMessage()));
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.put_file_reading_response_exception.getMessage()));
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.put_file_reading_response_exception.getMessage()));
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.put_file_reading_response_exception.getMessage()));
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.put_file_reading_response_exception.getMessage()));
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.put_file_reading_response_exception.getMessage()));
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.put_file_reading_response_exception.getMessage()));
		}
		return putFilePass;
	}

	/**
	 * A size of zero or less gives an empty string.
	 */
	private String formZeroString(int size) {
		String value = "";
		for (int i = 0; i < size; i++) {
			value = value + "0";
		}
		return value;
	}

	private byte[] getMD5Sum(byte[] dataToBeLoaded) {
		byte[] md5SUM = null;
		try {
			final MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(dataToBeLoaded);
			md5SUM = md5.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5SUM;
	}

	/**
	 * Returns true whenever any reply is read, whatever its status; only a read or write failure
	 * returns false.
	 */
	public boolean C_p2peInitialize() {
		try {
			this.getOutputStream().write(Commands.p2peInitialise().getBytes());
			this.logRequest();
			this.getResponseWithDefaultTimeout();
			return true;
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_initialize_reading_response_exception.getMessage()));
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_initialize_reading_response_exception.getMessage()));
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_initialize_reading_response_exception.getMessage()));
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_initialize_reading_response_exception.getMessage()));
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_initialize_reading_response_exception.getMessage()));
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_initialize_reading_response_exception.getMessage()));
		}
		return false;
	}

	/**
	 * Status 90 00 returns true; 9F E0 to 9F E6 each set their own message and return false; any
	 * other status also returns true.
	 */
	public boolean C_p2peInject() {
		try {
			this.getOutputStream().write(Commands.p2peInject().getBytes());
			this.logRequest();
			final PEDResponse response = this.getResponseWithDefaultTimeout();
			if (!this.validateSw1Sw2(response.getSw1(), response.getSw2())) {
				if (this.validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9f, 0xe0)) {
					this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_inject_HSM_files_missing.getMessage()));
					return false;
				} else if (this.validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9f, 0xe1)) {
					this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_inject_failed_to_validate_HSM_crt.getMessage()));
					return false;
				} else if (this.validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9f, 0xe2)) {
					this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_inject_failed_to_load_RSA_key.getMessage()));
					return false;
				} else if (this.validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9f, 0xe3)) {
					this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_inject_failed_to_validate_transport_key.getMessage()));
					return false;
				} else if (this.validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9f, 0xe4)) {
					this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_inject_failed_to_install_DUKPT_key.getMessage()));
					return false;
				} else if (this.validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9f, 0xe5)) {
					this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_inject_failed_to_install_DUKPT_initial_key_serial_number.getMessage()));
					return false;
				} else if (this.validateSw1Sw2(response.getSw1(), response.getSw2(), 0x9f, 0xe6)) {
					this.setMessage(new ErrorMessage(ErrorsEnum.p2pe_inject_internal_error.getMessage()));
					return false;
				}
			}
			return true;
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2peInject.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2peInject.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2peInject.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2peInject.getMessage()));
			e.printStackTrace();
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2peInject.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.p2peInject.getMessage()));
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Selects path plus name, reads FILE_SIZE under FILE_INFORMATION, then reads the file in
	 * pieces of at most 252 bytes. Returns the bytes read, a partial array when a piece fails, or
	 * null on a failed select, zero size or exception.
	 */
	public byte[] getFile(String path, String name) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			this.getOutputStream().write(Commands.selectFile((byte) 0, (byte) 0, (path + name).getBytes()).getBytes());
			this.logRequest();
			PEDResponse response;
			response = this.getResponseWithDefaultTimeout();
			if (this.validateSw1Sw2(response.getSw1(), response.getSw2())) {
				List<Tlv> getFileResponse = Tlv.parse(response.getData(), true);
				byte[] fileSize = findTlvs(getFileResponse, new Tag[] { Tags.FILE_INFORMATION, Tags.FILE_SIZE }).get(0).getValue();
				// The size bytes are read as one big-endian hex number: 00 01 F4 gives 500.
				int size = Integer.parseInt(ISOUtil.hexString(fileSize), 16);
				if (size == 0) {
					this.setMessage(new ErrorMessage(ErrorsEnum.get_file_file_size_exception.getMessage()));
					return null;
				}
				long chunkSize = 252L;
				long chunkRemaining = size;
				// Offset and remaining count move by the length actually returned, not the length
				// asked for. With 500 bytes and full replies the requests are (0, 252) then (252,
				// 248). These readBinary writes are not passed to logRequest.
				for (long offset = 0; offset < size; offset += response.getData().length, chunkRemaining -= response.getData().length) {
					if (chunkRemaining < chunkSize) {
						chunkSize = chunkRemaining;
					}
					this.getOutputStream().write(Commands.readBinary((int) offset, (int) chunkSize).getBytes());
					response = this.getResponseWithDefaultTimeout();
					if (this.validateSw1Sw2(response.getSw1(), response.getSw2())) {
						baos.write(response.getData());
					} else {
						this.setMessage(new ErrorMessage(ErrorsEnum.getFile.getMessage()));
						break;
					}
				}
				return baos.toByteArray();
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getFile.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getFile.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getFile.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getFile.getMessage()));
			e.printStackTrace();
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getFile.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getFile.getMessage()));
			e.printStackTrace();
		} finally {
			// Closing happens after toByteArray, so the returned copy is unaffected.
			try {
				baos.close();
			} catch (IOException e) {
				this.setMessage(new ErrorMessage(ErrorsEnum.getFile.getMessage()));
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Integer division: 250 of 1000 gives 25, 999 of 1000 gives 99, and fileSize 0 throws
	 * ArithmeticException.
	 */
	public static long getPercent(long currentSize, long fileSize) {
		long progress = (currentSize * 100) / fileSize;
		return progress;
	}

	/**
	 * Bytes per time unit, divided by 1024 and truncated: 2048000 bytes over 1000 units gives 2.
	 * The unit is whatever the caller passes, and timeTaken 0 throws ArithmeticException.
	 */
	public static long getKBs(long currentSize, long timeTaken) {
		long speed = (currentSize / timeTaken / 1024);
		return speed;
	}

	/**
	 * Copies whatever Commands.lastRequestLog holds at that moment, so it has to follow the
	 * Commands call it describes.
	 */
	private void logRequest() {
		this.logs.addAll(Commands.lastRequestLog);
	}

	/**
	 * Joins the hex text of the TRANSACTION_DATE and TRANSACTION_TIME values and parses it with
	 * dateTimeFormat into terminalInfo; a parse failure lands in the generic catch with the
	 * getDate message.
	 */
	public void getDate() {
		try {
			this.getOutputStream().write(Commands.getDateTime().getBytes());
			this.logRequest();
			PEDResponse response = this.getResponseWithDefaultTimeout();
			if (this.validateSw1Sw2(response.getSw1(), response.getSw2())) {
				final List<Tlv> parseTLVResponse = Tlv.parse(response.getData(), true);
				String date = ISOUtil.hexString(firstMatch(parseTLVResponse, Tags.TRANSACTION_DATE).getValue());
				String time = ISOUtil.hexString(firstMatch(parseTLVResponse, Tags.TRANSACTION_TIME).getValue());
				String dateTime = date + time;
				this.terminalInfo.setDateTime(dateTimeFormat.parse(dateTime));
				return;
			}
			this.setMessage(new ErrorMessage(ErrorsEnum.getDate.getMessage()));
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getDate.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getDate.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getDate.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getDate.getMessage()));
			e.printStackTrace();
		} catch (TLVParseException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getDate.getMessage()));
			e.printStackTrace();
		} catch (NoTlvsFoundException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getDate.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getDate.getMessage()));
			e.printStackTrace();
		}
	}

	/**
	 * Writes the same TRANSACTION_DATE and TRANSACTION_TIME tags that getDate reads back.
	 */
	public boolean setDate(String date, String time) {
		// Only the reply status decides the result; the date and time strings go to Tlv.create
		// without any check here.
		final List<Tlv> list = new ArrayList<Tlv>();
		try {
			list.add(Tlv.create(Tags.TRANSACTION_DATE, date));
			list.add(Tlv.create(Tags.TRANSACTION_TIME, time));
			final Tlv bcData = Tlv.create(Tags.COMMAND_DATA, list);
			this.getOutputStream().write(Commands.setDateTime(bcData.getEncoded()).getBytes());
			this.logRequest();
			final PEDResponse response = this.getResponseWithDefaultTimeout();
			if (this.validateSw1Sw2(response.getSw1(), response.getSw2())) {
				return true;
			}
			this.setMessage(new ErrorMessage(ErrorsEnum.setDate.getMessage()));
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.setDate.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.setDate.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.setDate.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.setDate.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.setDate.getMessage()));
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * "5" and "5.50" pass; "5.505", ".5" and an empty string fail.
	 */
	private boolean validateTip(String amount) {
		return amount.matches("^[0-9]+(\\.[0-9]{1,2})?$");
	}

	/**
	 * Sends the system-log command with second argument 0x01; any reply counts as success, so only
	 * a read or write failure stops startTransaction here.
	 */
	public boolean removeSystemLog() {
		try {
			this.getOutputStream().write(Commands.systemLog((byte) 0, (byte) 0x01).getBytes());
			this.logRequest();
			this.getResponseWithDefaultTimeout();
			return true;
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.remove_log.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.remove_log.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.remove_log.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.remove_log.getMessage()));
			e.printStackTrace();
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.remove_log.getMessage()));
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends the system-log command with second argument 0, reads its reply, then fetches "mpi.log"
	 * through getFile, whose failures set their own message and return null.
	 */
	public byte[] getSystemLog() {
		try {
			this.getOutputStream().write(Commands.systemLog((byte) 0, (byte) 0).getBytes());
			this.logRequest();
			this.getResponseWithDefaultTimeout();
			return this.getFile("mpi", ".log");
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.get_system_log.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.get_system_log.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.get_system_log.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.get_system_log.getMessage()));
			e.printStackTrace();
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.get_system_log.getMessage()));
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the bytes as default-charset text and returns group 7 of TRACK2_REGEX, or null when
	 * the whole text does not match.
	 */
	private String parseServiceCode(final byte[] track2EqIsoData) {
		String track2EqIso = new String(track2EqIsoData);
		String service_code = null;
		try {
			final Pattern p = Pattern.compile(TRACK2_REGEX);
			final Matcher m = p.matcher(track2EqIso);

			if (m.matches()) {
				service_code = m.group(7);
			}
		} catch (Exception exe) {
			exe.printStackTrace();
		}
		return service_code;
	}

	/**
	 * Aborts and reads the reply, shows the aborted text and reads that reply, then holds two
	 * seconds. The display request is not passed to logRequest.
	 */
	public void abortTransaction() {
		try {
			this.getOutputStream().write(Commands.abort().getBytes());
			this.logRequest();
			this.getResponseWithDefaultTimeout();
			this.getOutputStream().write(Commands.displayText("Transaction Aborted.".getBytes()).getBytes());
			this.getResponseWithDefaultTimeout();
			Thread.sleep(2000);
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.abort_transaction.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.abort_transaction.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.abort_transaction.getMessage()));
			e.printStackTrace();
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.abort_transaction.getMessage()));
			e.printStackTrace();
		} catch (InterruptedException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.abort_transaction.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.abort_transaction.getMessage()));
			e.printStackTrace();
		}
	}

	/**
	 * The tip comes back as NUMERIC_ENTRY_RESULT text, stored only if validateTip accepts it. A cancel
	 * status is stored as a CancelMessage; every other failure here uses ErrorMessage.
	 */
	public void tipTransaction() {
		// The prompt and format bytes are sent as given; the result is read from the first TLV of
		// the reply.
		try {
			final List<Tlv> list = new ArrayList<Tlv>();
			list.add(Tlv.create(Tags.NUMERIC_ENTRY_PROMPT, new byte[] { 0, 0, 0, 45, 0, 0 }));
			list.add(Tlv.create(Tags.NUMERIC_ENTRY_FORMAT, new byte[] { 0x06, 0x02 }));
			final Tlv bcData = Tlv.create(Tags.COMMAND_DATA, list);
			this.getOutputStream().write(Commands.getNumericData(bcData.getEncoded()).getBytes());
			this.logRequest();
			final PEDResponse pedResponse = this.getResponseWithDefaultTimeout();
			if (this.validateSw1Sw2(pedResponse.getSw1(), pedResponse.getSw2())) {
				final List<Tlv> response = Tlv.parse(pedResponse.getData(), true);
				String tipAmount = new String(this.firstMatch(response, Tags.NUMERIC_ENTRY_RESULT).getValue());
				// A result of "5.00" is stored, while "abc" sets tip_validaiton_exception and
				// leaves the stored tip unchanged.
				if (!validateTip(tipAmount)) {
					this.setMessage(new ErrorMessage(ErrorsEnum.tip_validaiton_exception.getMessage()));
					return;
				}
				this.hostRequest.setTipAmount(tipAmount);
			} else if (this.validateSw1Sw2(pedResponse.getSw1(), pedResponse.getSw2(), 0x9f, 0x41)) {
				this.setMessage(new CancelMessage(ErrorsEnum.chip_transaction_user_cancelled.getMessage()));
			} else {
				this.setMessage(new ErrorMessage(ErrorsEnum.tip_transaction.getMessage()));
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.tip_transaction.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.tip_transaction.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.tip_transaction.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.tip_transaction.getMessage()));
			e.printStackTrace();
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.tip_transaction.getMessage()));
			e.printStackTrace();
		} catch (TLVParseException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.tip_transaction.getMessage()));
			e.printStackTrace();
		} catch (NoTlvsFoundException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.tip_transaction.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.tip_transaction.getMessage()));
			e.printStackTrace();
		}
	}

	/**
	 * Failures are recorded under show_text, as in showText.
	 */
	public void disconnect() {
		try {
			this.getOutputStream().write(Commands.disconnect().getBytes());
			this.logRequest();
			this.getResponseWithDefaultTimeout();
			Thread.sleep(2000);
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.show_text.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.show_text.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.show_text.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.show_text.getMessage()));
			e.printStackTrace();
		} catch (TimeoutException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.show_text.getMessage()));
			e.printStackTrace();
		} catch (InterruptedException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.show_text.getMessage()));
			e.printStackTrace();
		}
	}

	/**
	 * Never returns null. Each child of a first RESPONSE_DATA TLV adds one entry, name to version, and a
	 * repeated key keeps the later value. On failure the map is empty or partly filled and the
	 * message is set.
	 */
	public Map<String, String> getConfiguration() {
		Map<String, String> configs = new HashMap<String, String>();
		try {
			this.getOutputStream().write(Commands.getConfiguration().getBytes());
			this.logRequest();
			PEDResponse pedResponse = this.getResponseWithDefaultTimeout();
			if (this.validateSw1Sw2(pedResponse.getSw1(), pedResponse.getSw2())) {
				List<Tlv> tlvs = Tlv.parse(pedResponse.getData(), true);
				if (!tlvs.isEmpty()) {
					Tlv tlv1 = tlvs.get(0);
					// If the first TLV is not RESPONSE_DATA, the map comes back empty and no
					// message is set.
					if (tlv1.getTag().getHex().equals(Tags.RESPONSE_DATA.getHex())) {
						for (int i = 0; i < tlv1.getChildren().size(); i++) {
							Tlv tlv2 = tlv1.getChildren().get(i);
							// The hex round trip gives back the same bytes, so name and version
							// are the value bytes read as default-charset text.
							String name = new String(ISOUtil.hex2byte(ISOUtil.hexString(Tlv.find(tlv2.getChildren(), Tags.CONFIGURATION_NAME).getValue())));
							String version = new String(ISOUtil.hex2byte(ISOUtil.hexString(Tlv.find(tlv2.getChildren(), Tags.CONFIGURATION_VERSION).getValue())));
							configs.put(name, version);
						}
					}
				}
			} else {
				this.setMessage(new ErrorMessage(ErrorsEnum.getConfiguration.getMessage()));
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getConfiguration.getMessage()));
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getConfiguration.getMessage()));
			e.printStackTrace();
		} catch (NullPointerException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getConfiguration.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getConfiguration.getMessage()));
			e.printStackTrace();
		} catch (TLVParseException e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getConfiguration.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			this.setMessage(new ErrorMessage(ErrorsEnum.getConfiguration.getMessage()));
			e.printStackTrace();
		}
		return configs;
	}

	/**
	 * Masking with 0xff makes the signed byte compare as unsigned: (byte) 0x90 is -112, so without
	 * it the test against 0x90 would never hold.
	 */
	private boolean validateSw1Sw2(final byte Sw1, final byte Sw2) {
		return ((Sw1 & 0xff) == 0x90) && ((Sw2 & 0xff) == 0x00);
	}

	/**
	 * Same masking against a caller-given pair: 0x9f and 0x41 match the signed bytes -97 and 65.
	 */
	private boolean validateSw1Sw2(final byte Sw1, final byte Sw2,
	        int sw12, int sw22) {
		return (((Sw1 & 0xff) == sw12) && ((Sw2 & 0xff) == sw22));
	}
}
