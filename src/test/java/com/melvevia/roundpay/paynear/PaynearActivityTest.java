/*
 * Exercises PaynearActivity, the POS screen, under Robolectric. Its acquirer and SDK activation
 * URLs point at a local StubServer, and a PinPad is wired to the paired reader's shadow Bluetooth
 * socket. setUp bonds two devices to the default adapter. connect swaps in a new PinPad: its
 * output receives the app's socket writes, and a daemon thread copies its input into the socket's
 * input feeder. pos opens the screen with the reader chosen, a button click starts a second
 * screen, and run launches that screen and waits for its final status text. Server state, read
 * through balance and mposTransactions, shows what each sale did on the acquirer side.
 */
package com.melvevia.roundpay.paynear;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.StandIn;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.raltevan.sdk.auth.AccountValidator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import pinpad.PinPad;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The POS screen's jobs against the card acquirer, the SDK's activation server and the PIN pad on the reader's socket. */
@RunWith(RobolectricTestRunner.class)
public class PaynearActivityTest {

    /**
     * The address used both for the bonded reader and for the socket that connect opens, so the
     * app's connection reaches the PinPad.
     */
    private static final String READER = "00:11:22:33:44:55";
    private StubServer server;
    /**
     * The PinPad currently on the socket; null until a test calls connect, which unplug checks.
     */
    private PinPad pad;
    /**
     * The thread copying pad-to-app bytes for the current PinPad.
     */
    private Thread link;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
        // Both endpoints take the port of this test's server, so each test talks to its own server
        // state.
        ApplicationConstant.INSTANCE.acquirerUrl = "http://localhost:" + server.port() + "/acquirer/";
        AccountValidator.activationUrl = "http://localhost:" + server.port() + "/sdk/activation";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance(READER);
        shadowOf(reader).setName("MPOS1234");
        // A second bonded device named "Headset", so the list test can show that only the reader
        // is offered.
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(headset).setName("Headset");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(reader, headset)));
    }

    @After
    public void tearDown() {
        server.stop();
        unplug();
    }

    /**
     * Closing the pad and interrupting the thread stops the copy loop, so a later connect does not
     * leave two pads feeding one socket.
     */
    private void unplug() {
        if (pad != null) {
            pad.close();
            link.interrupt();
        }
    }

    /** A new PIN pad answering on the reader's Bluetooth socket. */
    private PinPad connect(boolean keysInjected) throws IOException {
        // Any earlier pad is unplugged first, so tests that call connect twice start the second
        // sale on a new pad.
        unplug();
        final PinPad next = new PinPad(keysInjected);
        ShadowBluetoothDevice.reset();
        // The UUID is random; the socket still belongs to READER, which is what makes the app
        // reach this pad.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(READER).createRfcommSocketToServiceRecord(UUID.randomUUID());
        // App-to-pad direction: every byte the app writes to the socket goes straight into the
        // pad's output stream.
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) throws IOException {
                next.output.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                next.output.write(b, off, len);
            }
        });
        // Pad-to-app direction: bytes written to the feeder become readable from the socket's
        // input stream.
        final PipedOutputStream feeder = shadowOf(socket).getInputStreamFeeder();
        // Each byte is copied and flushed at once, so the app sees a reply as soon as the pad
        // produces it.
        link = new Thread(() -> {
            try {
                while (true) {
                    feeder.write(next.input.read());
                    feeder.flush();
                }
            } catch (IOException e) {
                // unplugged
            }
        });
        // A daemon thread, so a loop still blocked in read cannot keep the JVM running after the
        // tests.
        link.setDaemon(true);
        link.start();
        // Assigned after the thread starts; tests read pad for its display, files and pin after a
        // sale.
        pad = next;
        return next;
    }

    private static PinPad.Card card() {
        return new PinPad.Card("4761739001010119", "3912", "201", "TEST/CARDHOLDER", "1234");
    }

    /**
     * Reads every entry the spinner's adapter holds, including the "Select Device" entry at
     * position 0.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add((String) spinner.getItemAtPosition(i));
        }
        return items;
    }

    /** The POS screen with the first reader of its list picked. */
    private static PaynearActivity pos() {
        PaynearActivity pos = Robolectric.buildActivity(PaynearActivity.class).setup().get();
        ((Spinner) pos.findViewById(R.id.paired_provider)).setSelection(1);
        // Selecting position 1 picks the first real reader; idling runs the selection callbacks
        // posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return pos;
    }

    /** Runs the screen that the POS screen started, and returns what it shows at the end. */
    @SuppressWarnings("unchecked")
    private static String run(Activity pos) throws ClassNotFoundException {
        // Takes the intent that the last click started; the test fails with a null pointer if no
        // screen was started.
        Intent started = shadowOf(pos).getNextStartedActivity();
        // The started class is loaded by name and built with the same intent, so it receives the
        // extras the POS screen set.
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
        TextView status = screen.findViewById(R.id.tv_status);
        // The status shows "Processing" while the sale runs, so the loop waits for the first other
        // text, which is the outcome.
        StandIn.waitFor(() -> !status.getText().toString().startsWith("Processing"));
        return status.getText().toString();
    }

    private long balance() {
        // Amounts are in hundredths: a sale of 10 takes 1000 off the starting 500000, leaving
        // 499000.
        return server.state.getAsJsonArray("mposCards").get(0).getAsJsonObject().get("balance").getAsLong();
    }

    @Test
    public void readersAreListedForBluetoothAndUsb() {
        PaynearActivity pos = pos();
        Spinner readers = pos.findViewById(R.id.paired_provider);
        // Only the reader is listed after the "Select Device" entry; the bonded headset is left
        // out.
        assertEquals(Arrays.asList("Select Device", "MPOS1234"), items(readers));
        assertTrue(pos.findViewById(R.id.sale).isShown());

        // A USB reader with serial "SN1", built through the platform builder because the shadow
        // manager needs a real UsbDevice.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x2B3E, 1, 0, 0, 0, "Reader", "Card reader", "1",
                new UsbConfiguration[0], "SN1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN1";
                    }
                });
        // The device is attached with permission already granted in the shadow USB manager.
        shadowOf((UsbManager) pos.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        ((RadioButton) pos.findViewById(R.id.radioUSB)).setChecked(true);
        // The broadcast imitates the permission answer that the screen's receiver listens for,
        // naming the attached device.
        pos.sendBroadcast(new Intent("com.raltevan.sdkdemo.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(Looper.getMainLooper()).idle();
        // With USB chosen, the list shows the device's path instead of Bluetooth names.
        assertEquals(Arrays.asList("Select Device", "/dev/bus/usb/001/002"), items(readers));
    }

    @Test
    public void theActivationServerRefusesTheSdkAccount() {
        // No reader is picked; building the screen alone starts the SDK account check against the
        // activation endpoint.
        Robolectric.buildActivity(PaynearActivity.class).setup();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("failAccount ACCOUNT_ID_PLACEHOLDER is not licensed", ShadowToast.getTextOfLatestToast());
        // After the refusal the SDK's own validator still reports the account as not activated.
        assertFalse(new AccountValidator(RuntimeEnvironment.getApplication()).isAccountActivated());
    }

    @Test
    public void aSaleIsApprovedOrDeclinedByTheAcquirer() throws Exception {
        PaynearActivity pos = pos();
        // A pad with keys injected and the test card inserted, ready for a chip sale.
        connect(true).insert(card());
        ((EditText) pos.findViewById(R.id.amount)).setText("10");
        pos.findViewById(R.id.sale).performClick();
        // The server's first sale gets RRN 000000000002, since 000000000001 already exists in its
        // state.
        assertTrue(run(pos).startsWith("Approved\nRRN 000000000002, auth code "));
        assertEquals("Transaction Approved", pad.display);
        // 10 rupees is 1000 hundredths: 500000 − 1000 = 499000.
        assertEquals(499000, balance());

        connect(true).insert(card());
        // The card expects a different PIN, so the acquirer declines with "Incorrect PIN" and the
        // balance stays 499000.
        pad.pin = "0000";
        pos.findViewById(R.id.sale).performClick();
        assertEquals("Declined: Incorrect PIN\nRRN 000000000003", run(pos));
        assertEquals("Transaction Declined", pad.display);
        assertEquals(499000, balance());
    }

    @Test
    public void cashAtPosNeedsAtLeast1000() throws Exception {
        PaynearActivity pos = pos();
        EditText amount = pos.findViewById(R.id.amount);
        // 999 is below the 1000 minimum, so the field gets an error and no second screen is
        // started.
        amount.setText("999");
        pos.findViewById(R.id.cash_at_pos).performClick();
        assertEquals("Minimum Value sholud be Rs.1000", amount.getError().toString());
        assertNull(shadowOf(pos).getNextStartedActivity());

        connect(true).insert(card());
        // 1000.50 is sent as 100050 hundredths, stored as the 12-digit amount 000000100050.
        amount.setText("1000.50");
        pos.findViewById(R.id.cash_at_pos).performClick();
        assertTrue(run(pos).startsWith("Approved"));
        JsonArray transactions = server.state.getAsJsonArray("mposTransactions");
        JsonObject cash = transactions.get(transactions.size() - 1).getAsJsonObject();
        // The last recorded transaction is this one; its type and amount are joined for a single
        // check.
        assertEquals("Cash @ POS 000000100050", cash.get("type").getAsString() + " " + cash.get("amount").getAsString());
        // The balance drops by 100050 from 500000, to 399950.
        assertEquals(500000 - 100050, balance());
    }

    @Test
    public void keysAreInjectedIntoTheReader() throws Exception {
        PaynearActivity pos = pos();
        // A pad without keys, so the RKI button has something to inject.
        connect(false);
        pos.findViewById(R.id.rki).performClick();
        assertEquals("Keys injected", run(pos));
        // Success is confirmed on the pad side: the key file now exists among its files.
        assertTrue(pad.files.containsKey(PinPad.KEY_FILE));
    }

    @Test
    public void theStatusOfATransactionIsAskedByItsReferenceNo() throws Exception {
        PaynearActivity pos = pos();
        // With the reference field empty, the second screen only asks for an RRN.
        pos.findViewById(R.id.trxn_status).performClick();
        assertEquals("Enter the reference no. (RRN) on the POS screen", run(pos));

        ((EditText) pos.findViewById(R.id.referanceno)).setText("000000000001");
        pos.findViewById(R.id.trxn_status).performClick();
        // RRN 000000000001 is the sale already in the server's state; the card number shows only
        // its first six and last four digits.
        assertEquals("RRN 000000000001: Sale of ₹25.00 with card 476173******0119, Approved", run(pos));
    }
}
