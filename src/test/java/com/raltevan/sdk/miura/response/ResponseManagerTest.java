/*
 * Runs ResponseManager, the PIN-pad driver, over a PinPad's input and output streams, and in two
 * tests over fixed byte frames. Each test gets a fresh PinPad with keys injected, which tearDown
 * closes. Before the manager talks to the pad, the test sets the card, PIN, tip, battery or prompt
 * outcome on it. Chip sales follow one order: getDate, startTransaction, then
 * C_ChipTransaction_Continue with the host's answer, then transactionApproved or
 * transactionDeclined to set the pad's display. Results are read from the HostRequest, its
 * TLV-encoded ICC data, the logs, the current message and the pad's display.
 */
package com.raltevan.sdk.miura.response;

import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.miura.emv.tlv.Tag;
import com.raltevan.sdk.miura.emv.tlv.Tlv;
import com.raltevan.sdk.miura.errorHandling.ErrorsEnum;
import com.raltevan.sdk.miura.messages.CancelMessage;
import com.raltevan.sdk.miura.messages.ErrorMessage;
import com.raltevan.sdk.miura.request.HostRequest;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pinpad.PinPad;
import unnamed.Tags;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The PIN-pad driver's jobs against the PIN-pad stand-in.
 */
public class ResponseManagerTest {

	/**
	 * A 12-digit amount in minor units, the form the ICC data carries it back in.
	 */
	private static final String AMOUNT = "000000001000";
	/**
	 * Created per test instance, since JUnit builds a new test object for each test method.
	 */
	private PinPad pad = new PinPad(true);

	@After
	public void tearDown() {
		pad.close();
	}

	/**
	 * Service code "201" is handled as a chip card and "101" as a stripe-only card in the swipe
	 * test; the other fields stay the same.
	 */
	private static PinPad.Card card(String serviceCode) {
		return new PinPad.Card("4761739001010119", "2912", serviceCode, "TEST/CARDHOLDER", "1234");
	}

	/** A chip sale run up to the online request. */
	private ResponseManager online(ResponseManager manager) {
		// The date is read before the transaction starts, and every chip test uses this order.
		manager.getDate();
		manager.startTransaction();
		return manager;
	}

	private static byte[] hostAnswer(String responseCode) {
		// Tag 8A, the EMV authorisation response code, with the code's ASCII bytes; "00" becomes
		// 3030.
		return Tlv.create(new Tag("8A"), responseCode.getBytes()).getEncoded();
	}

	/**
	 * Parses the request's ICC data as TLV and returns the value of one tag as hex.
	 */
	private static String iccValue(HostRequest request, Tag tag) throws Exception {
		return ISOUtil.hexString(Tlv.find(Tlv.parse(request.getIccData(), true), tag).getValue());
	}

	/**
	 * Null when the manager has recorded no message, so tests can assert a clean run with
	 * assertNull.
	 */
	private static String message(ResponseManager manager) {
		return manager.getMessage() == null ? null : manager.getMessage().getMessage();
	}

	@Test(timeout = 30000)
	public void chipSaleGoesOnlineAndTheHostAnswerApprovesOrDeclines() throws Exception {
		pad.insert(card("201"));
		// The manager stops at the online request: the pad has run the chip steps and built the
		// host request.
		final ResponseManager sale = online(new ResponseManager(pad.input, pad.output, AMOUNT, false));
		final HostRequest request = sale.getHostRequest();
		assertNull(message(sale));
		assertTrue(request.isEMVTransaction());
		assertTrue(request.isPinVerifiedFlag());
		assertEquals(AMOUNT, iccValue(request, Tags.AMOUNT_AUTHORISED));
		// CID 80 is an ARQC, the card asking to go online.
		assertEquals("80", iccValue(request, Tags.CRYPTOGRAM_INFORMATION_DATA));
		assertEquals("TEST/CARDHOLDER", new String(ISOUtil.hex2byte(request.getCardHolderName())));
		// The track is hex-encoded ASCII with the PAN masked except for its first six and last
		// four digits.
		assertEquals(";476173******0119=291220110000?", new String(ISOUtil.hex2byte(request.getMaskedTrack())));
		// 20 hex characters, so a 10-byte KSN.
		assertEquals(20, request.getKsn().length());

		// Host code "00" lets the card finish with approval; the CID becomes 40, a TC, whose
		// cryptogram becomes the request's TC.
		sale.C_ChipTransaction_Continue(hostAnswer("00"));
		assertTrue(request.isTransactionApproved());
		assertEquals("40", iccValue(request, Tags.CRYPTOGRAM_INFORMATION_DATA));
		assertEquals(iccValue(request, Tags.APPLICATION_CRYPTOGRAM), request.getTC());
		assertEquals("A0000000031010", request.getAID());
		assertTrue(sale.getLogs().toString().contains("chip_transaction_approved"));
		sale.transactionApproved();
		assertEquals("Transaction Approved", pad.display);

		// The same inserted card serves a second sale, answered with "05".
		final ResponseManager declined = online(new ResponseManager(pad.input, pad.output, AMOUNT, false));
		declined.C_ChipTransaction_Continue(hostAnswer("05"));
		assertFalse(declined.getHostRequest().isTransactionApproved());
		// After a decline the card returns CID 00, an AAC.
		assertEquals("00", iccValue(declined.getHostRequest(), Tags.CRYPTOGRAM_INFORMATION_DATA));
		assertTrue(declined.getLogs().toString().contains("chip_transaction_declined"));
		declined.transactionDeclined();
		assertEquals("Transaction Declined", pad.display);
	}

	@Test(timeout = 30000)
	public void aBlockedCardOrACardPulledBeforeTheHostAnswerEndsTheSaleWithAMessage() {
		// Blocked before insertion, so the pad refuses the card during startTransaction.
		final PinPad.Card blocked = card("201");
		blocked.blocked = true;
		pad.insert(blocked);
		final ResponseManager refused = online(new ResponseManager(pad.input, pad.output, AMOUNT, false));
		assertEquals(ErrorsEnum.chip_transaction_card_blocked.getMessage(), message(refused));
		// the session stays in step: the next command reads its own reply
		assertTrue(refused.C_batteryStatus());

		pad.insert(card("201"));
		final ResponseManager pulled = online(new ResponseManager(pad.input, pad.output, AMOUNT, false));
		// The card is pulled between the online request and the host answer, so continuing the
		// chip transaction fails.
		pad.removeCard();
		pulled.C_ChipTransaction_Continue(hostAnswer("00"));
		assertEquals(ErrorsEnum.chip_card_continue_transaction.getMessage(), message(pulled));
	}

	@Test(timeout = 30000)
	public void aSwipeIsAcceptedOnlyForAMagStripeCardWithoutFallback() throws Exception {
		// The card is swiped when the pad prompts, instead of inserted.
		pad.swipeAtPrompt(card("201"));
		final ResponseManager chipCard = new ResponseManager(pad.input, pad.output, AMOUNT, false);
		chipCard.startTransaction();
		// A swiped card with service code 201 has a chip, so the swipe is refused and the pad asks
		// for insertion.
		assertEquals(ErrorsEnum.swipe_transaction_rejected_due_to_service_code.getMessage(), message(chipCard));
		assertFalse(chipCard.getHostRequest().isSwipeTransaction());
		assertEquals("Its a chip card.Please insert ", pad.display);

		pad.swipeAtPrompt(card("101"));
		final ResponseManager stripeCard = new ResponseManager(pad.input, pad.output, AMOUNT, false);
		stripeCard.startTransaction();
		// false and null: no online PIN is asked for, which is why the PIN data below stays null.
		stripeCard.C_SwipeTransaction(false, null);
		assertNull(message(stripeCard));
		assertTrue(stripeCard.getHostRequest().isSwipeTransaction());
		// Null rather than "false" when the manager was not built for fallback.
		assertNull(stripeCard.getHostRequest().getIsFallbackTransaction());
		assertEquals(64, stripeCard.getHostRequest().getTrack2().length());
		assertNull(stripeCard.getHostRequest().getPinData());
	}

	@Test(timeout = 30000)
	public void anUnsupportedChipFallsBackToASwipeWithOnlinePin() throws Exception {
		final PinPad.Card card = card("201");
		// A chip value of 1 makes the chip read fail in a way that allows fallback to a swipe.
		card.chip = 1;
		pad.insert(card);
		final ResponseManager chip = online(new ResponseManager(pad.input, pad.output, AMOUNT, false));
		assertTrue(chip.isChipTransactionUnsupportedFallbackAllowed());

		pad.swipeAtPrompt(card);
		// The last argument builds the manager for fallback, which the request reports as the
		// string "true".
		final ResponseManager fallback = new ResponseManager(pad.input, pad.output, AMOUNT, true);
		fallback.startTransaction();
		final HostRequest request = fallback.getHostRequest();
		assertEquals("true", request.getIsFallbackTransaction());
		assertTrue(request.isSwipeTransaction());
		fallback.C_SwipeTransaction(true, card.pan);
		assertNull(message(fallback));
		// With a PAN given, the pad takes an online PIN; the encrypted block is 32 hex characters.
		assertEquals(32, request.getPinData().length());
		// The PIN block is encrypted under its own KSN, separate from the one for card data.
		assertNotEquals(request.getKsn(), request.getPinKsn());

		// With no PIN set on the pad, PIN entry is cancelled and so is the swipe.
		pad.pin = null;
		fallback.C_SwipeTransaction(true, card.pan);
		assertEquals(ErrorsEnum.swipe_transaction_cancelled.getMessage(), message(fallback));
	}

	@Test(timeout = 30000)
	public void cancelOnThePadEndsTheWaitForACard() {
		pad.cancelAtPrompt();
		final ResponseManager manager = online(new ResponseManager(pad.input, pad.output, AMOUNT, false));
		assertTrue(manager.getMessage() instanceof ErrorMessage);
		assertEquals(ErrorsEnum.chip_transaction_user_cancelled.getMessage(), message(manager));
		assertEquals("Transaction Cancelled", pad.display);
		assertFalse(manager.getHostRequest().isEMVTransaction());
	}

	@Test(timeout = 30000)
	public void tipIsKeyedOnThePadOrCancelled() {
		// The extra true enables tip entry; the pad's default keyed digits give 12.50.
		final ResponseManager manager = new ResponseManager(pad.input, pad.output, AMOUNT, false, true);
		manager.tipTransaction();
		assertEquals("12.50", manager.getHostRequest().getTipAmount());

		// With no digits to key, the pad cancels the tip prompt, and the manager records a
		// CancelMessage.
		pad.tipDigits = null;
		manager.tipTransaction();
		assertTrue(manager.getMessage() instanceof CancelMessage);
	}

	@Test(timeout = 30000)
	public void cashbackIsCheckedAndCashAtPosGoesOnlineAsACashTransaction() throws Exception {
		pad.insert(card("201"));
		// The last argument is a cashback of 500 minor units; the pad asks whether to continue
		// with it.
		final ResponseManager cashback = online(new ResponseManager(pad.input, pad.output, AMOUNT, false, "000000000500"));
		assertTrue(cashback.isCashbackContinueFlag());
		cashback.abortTransaction();
		assertEquals("Transaction Aborted.", pad.display);

		// This constructor marks the sale as cash at POS, so the manager pauses before the online
		// request.
		final ResponseManager cash = online(new ResponseManager(pad.input, pad.output, AMOUNT, false, false, true));
		// No ICC data exists until cashAtPOSContinueTransaction runs.
		assertNull(cash.getHostRequest().getIccData());
		cash.cashAtPOSContinueTransaction();
		// Transaction type 01 is the EMV cash type, so the request goes online as a cash
		// transaction.
		assertEquals("01", iccValue(cash.getHostRequest(), Tags.TRANSACTION_TYPE));
		cash.C_ChipTransaction_Continue(hostAnswer("00"));
		assertTrue(cash.getHostRequest().isTransactionApproved());
		assertNull(message(cash));
	}

	@Test(timeout = 30000)
	public void theClockIsSetAndReadBack() {
		// The two-argument constructor has no amount, for commands that are not sales.
		final ResponseManager manager = new ResponseManager(pad.input, pad.output);
		// Date as yyMMdd and time as HHmmss; 24 December 2025, 10:30:00.
		assertTrue(manager.setDate("251224", "103000"));
		manager.getDate();
		// getDate refreshes the terminal info, whose date-time is formatted to minutes for
		// comparison.
		assertEquals("2512241030", new SimpleDateFormat("yyMMddHHmm").format(manager.getTerminalInfo().getDateTime()));

		// Month 13 day 32 is refused by the pad, and the manager records the setDate error.
		assertFalse(manager.setDate("251332", "103000"));
		assertEquals(ErrorsEnum.setDate.getMessage(), message(manager));
	}

	@Test(timeout = 30000)
	public void keysAreInjectedAfterInitialisingAndPuttingTheKeyFile() {
		// Replaces the default pad with one that has no keys, closing the old one first.
		pad.close();
		pad = new PinPad(false);
		final ResponseManager manager = new ResponseManager(pad.input, pad.output);
		// P2PE status runs 0, 1, 2: uninitialised, initialised, keys injected.
		assertEquals(0, manager.C_getp2peStatus());
		assertFalse(manager.C_p2peInject());
		assertEquals(ErrorsEnum.p2pe_inject_failed_to_load_RSA_key.getMessage(), message(manager));

		// Initialising moves the status to 1, but injection then fails because the HSM files are
		// missing.
		assertTrue(manager.C_p2peInitialize());
		assertEquals(1, manager.C_getp2peStatus());
		assertFalse(manager.C_p2peInject());
		assertEquals(ErrorsEnum.p2pe_inject_HSM_files_missing.getMessage(), message(manager));

		final byte[] keys = "encrypted DUKPT initial key".getBytes();
		// Putting the key file supplies what injection needs, so the status reaches 2.
		assertTrue(manager.putFile(keys, keys.length, "keys", "p2pe-keys", ".rki"));
		assertTrue(manager.C_p2peInject());
		assertEquals(2, manager.C_getp2peStatus());
	}

	@Test(timeout = 30000)
	public void aPadWithBothP2peBitsIsReadyAndAClosedConnectionEndsTheNextCommand() {
		// one reply frame (NAD, PCB, LEN, RESPONSE_DATA{P2PE_STATUS 03} 9000, LRC), then the pad's connection closes
		final ResponseManager manager = new ResponseManager(new ByteArrayInputStream(ISOUtil.hex2byte("010008E104DF0501039000A4")),
		        new ByteArrayOutputStream());
		// Both status bits set (03) count as 2, ready.
		assertEquals(2, manager.C_getp2peStatus());
		// The stream ends after that frame, so the battery command gets no reply and fails with
		// its own message.
		assertFalse(manager.C_batteryStatus());
		assertEquals(ErrorsEnum.battery_status.getMessage(), message(manager));
	}

	@Test(timeout = 30000)
	public void anApprovalWithoutTrack2KsnAndCardholderNameIsReported() {
		// the approval TRANSACTION_APPROVED{TVR} 9000 in one frame, with no track 2, KSN or name
		final ResponseManager manager = new ResponseManager(new ByteArrayInputStream(ISOUtil.hex2byte("01000BE307950500000000009000EE")),
		        new ByteArrayOutputStream());
		// Null host answer: the canned frame is read as an approval, and building the host request
		// then fails on the missing fields.
		manager.C_ChipTransaction_Continue(null);
		assertEquals(ErrorsEnum.generate_host_request_for_chip.getMessage(), message(manager));
	}

	@Test(timeout = 30000)
	public void aFileIsPutInChunksCheckedByMd5AndReadBack() {
		// 30000 bytes from a fixed seed, so the data is the same on every run and large enough to
		// need several chunks.
		final byte[] data = new byte[30000];
		new Random(4).nextBytes(data);
		final ResponseManager manager = new ResponseManager(pad.input, pad.output);
		assertTrue(manager.putFile(data, data.length, "data", "terminal", ".cfg"));
		// The pad stores the file under name plus extension, and the bytes match exactly.
		assertArrayEquals(data, pad.files.get("terminal.cfg"));
		assertArrayEquals(data, manager.getFile("terminal", ".cfg"));
		// Asking for a file the pad does not have returns null.
		assertNull(manager.getFile("missing", ".cfg"));
	}

	@Test(timeout = 30000)
	public void theSystemLogIsReadAndRemoved() {
		final ResponseManager manager = new ResponseManager(pad.input, pad.output);
		// Gives the system log an entry to look for.
		manager.C_batteryStatus();
		assertTrue(new String(manager.getSystemLog()).contains("BATTERY_STATUS"));
		assertTrue(manager.removeSystemLog());
		final String log = new String(manager.getSystemLog());
		assertFalse(log.contains("BATTERY_STATUS"));
		// Reading the log after removal logs that read, so the new log holds a SYSTEM_LOG entry
		// and not the earlier battery one.
		assertTrue(log.contains("SYSTEM_LOG"));
	}

	@Test(timeout = 30000)
	public void deviceInfoIsReadAndALowBatteryStopsTheSale() {
		final ResponseManager manager = new ResponseManager(pad.input, pad.output, AMOUNT, false);
		// Resetting the device reads its terminal id, MPI and OS names and versions, and its
		// configuration.
		assertTrue(manager.C_resetDevice());
		final TerminalInfo info = manager.getTerminalInfo();
		assertEquals("PP000417", info.getTerminalId());
		assertEquals("MPI 1-43 OS 7-9", info.getMpiName() + " " + info.getMpiVersion() + " " + info.getOsName() + " " + info.getOsVersion());
		final Map<String, String> configuration = manager.getConfiguration();
		assertEquals("2.0.3", configuration.get("EMV-CONFIG"));
		// The pad reports exactly three configuration entries.
		assertEquals(3, configuration.size());
		assertEquals(2, manager.C_getp2peStatus());
		assertTrue(manager.C_resetDeviceReboot());
		assertTrue(manager.C_readPowerON());
		assertTrue(manager.C_batteryStatus());
		manager.disconnect();
		assertNull(message(manager));

		// A battery level of 3 is low enough that the pad stops the sale before it starts.
		pad.battery = 3;
		manager.startTransaction();
		assertEquals(ErrorsEnum.battery_status_low_batttery.getMessage(), message(manager));
		// The pad shows why the sale ended, besides the manager's error message.
		assertEquals("Transaction Aborted.Battery too low.", pad.display);
	}
}
