package com.melvevia.roundpay.paynear;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevia.roundpay.R;
import com.raltevan.sdk.interfaces.DeviceCommunicationMode;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.miura.emv.tlv.Tag;
import com.raltevan.sdk.miura.emv.tlv.Tlv;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.miura.response.ResponseManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

import unnamed.Tags;

/**
 * One card payment on the reader chosen on the POS screen (PaynearActivity). It connects to the
 * reader, Bluetooth by address or USB by device name ("macAddress", "transactionmode"), and drives
 * it through ResponseManager: the card is read up to the online request, which goes to the card
 * acquirer; the acquirer's answer goes back to the card (chip), and the outcome is shown here and
 * on the reader. paymentType is "Sale", "Pre Auth", "Cash @ POS" (continued on the card as a cash
 * transaction) or "Sale with cash back" (which first asks for the cash back amount). EmiPayment,
 * EmipaymentwithCode, RKIProcessActivity and TransactionStatus do their jobs on this screen.
 */
public class PaymentTransactionActivity extends AppCompatActivity implements DeviceCommunicationMode {

    /** The serial port profile, which the Bluetooth reader offers. */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    protected String amount;
    protected String input;
    private TextView tvStatus;
    private InputStream readerIn;
    private OutputStream readerOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_transaction);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getPaymentType());
        setSupportActionBar(toolbar);
        amount = getIntent().getStringExtra("amount");
        tvStatus = (TextView) findViewById(R.id.tv_status);
        if (amount != null) {
            ((TextView) findViewById(R.id.tv_amount)).setText(getString(R.string.mpos_amount, Utils.toRupees(amount)));
        }
        if (getInputHint() == 0) {
            start();
            return;
        }
        final EditText etInput = (EditText) findViewById(R.id.et_input);
        final Button btnPay = (Button) findViewById(R.id.btn_pay);
        etInput.setHint(getInputHint());
        etInput.setVisibility(View.VISIBLE);
        btnPay.setVisibility(View.VISIBLE);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input = etInput.getText().toString().trim();
                if (input.isEmpty()) {
                    etInput.setError(getString(R.string.mpos_err_input));
                } else {
                    btnPay.setEnabled(false);
                    start();
                }
            }
        });
    }

    protected String getPaymentType() {
        return getIntent().getStringExtra("paymentType");
    }

    /** The hint of what this payment asks for before it starts, or 0 when it starts at once. */
    protected int getInputHint() {
        return "Sale with cash back".equals(getPaymentType()) ? R.string.hint_cashback : 0;
    }

    /** The acquirer's name for that input. */
    protected String getInputName() {
        return "cashback";
    }

    private void start() {
        tvStatus.setText(R.string.mpos_processing);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String shown;
                try {
                    shown = result();
                } catch (Exception e) {
                    shown = getString(R.string.mpos_failed, String.valueOf(e.getMessage()));
                }
                final String text = shown;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStatus.setText(text);
                    }
                });
            }
        }).start();
    }

    /** What the screen shows, worked out off the main thread: the payment on the reader, connected for it. */
    protected String result() throws Exception {
        String address = getIntent().getStringExtra("macAddress");
        Closeable connection = getIntent().getIntExtra("transactionmode", BLUETOOTH) == USB ? openUsb(address) : openBluetooth(address);
        try {
            return transact(readerIn, readerOut);
        } finally {
            connection.close();
        }
    }

    private Closeable openBluetooth(String address) throws IOException {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT);
        socket.connect();
        readerIn = socket.getInputStream();
        readerOut = socket.getOutputStream();
        return socket;
    }

    /** The reader's bulk endpoints as a stream pair: writes go out as bulk transfers, reads wait for one byte each. */
    private Closeable openUsb(String name) {
        UsbManager manager = (UsbManager) getSystemService(USB_SERVICE);
        UsbDevice device = manager.getDeviceList().get(name);
        final UsbDeviceConnection connection = manager.openDevice(device);
        UsbInterface usbInterface = device.getInterface(0);
        connection.claimInterface(usbInterface, true);
        final UsbRequest request = new UsbRequest();
        UsbEndpoint bulkOut = null;
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                request.initialize(connection, endpoint);
            } else {
                bulkOut = endpoint;
            }
        }
        final UsbEndpoint out = bulkOut;
        readerIn = new InputStream() {
            @Override
            public int read() throws IOException {
                ByteBuffer buffer = ByteBuffer.allocate(1);
                if (!request.queue(buffer) || connection.requestWait() != request) {
                    throw new IOException("USB read failed");
                }
                return buffer.get(0) & 0xff;
            }
        };
        readerOut = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] { (byte) b }, 0, 1);
            }

            @Override
            public void write(byte[] bytes, int offset, int length) throws IOException {
                if (connection.bulkTransfer(out, bytes, offset, length, 0) < 0) {
                    throw new IOException("USB write failed");
                }
            }
        };
        return new Closeable() {
            @Override
            public void close() {
                request.close();
                connection.close();
            }
        };
    }

    /** Runs the payment on the connected reader and returns what the screen shows. */
    protected String transact(InputStream in, OutputStream out) throws IOException, JSONException {
        String type = getPaymentType();
        boolean cashAtPos = "Cash @ POS".equals(type);
        String cashback = "Sale with cash back".equals(type) ? Utils.getAmountFormat(input) : null;
        ResponseManager manager = cashAtPos ? new ResponseManager(in, out, amount, false, false, true)
                : cashback != null ? new ResponseManager(in, out, amount, false, cashback) : new ResponseManager(in, out, amount, false);
        HostRequest card = manager.getHostRequest();
        manager.getDate();
        manager.startTransaction();
        if (manager.isCashbackContinueFlag()) {
            manager.C_ChipTransaction_Continue(Tlv.create(Tags.COMMAND_DATA, Arrays.asList(Tlv.create(Tags.TRANSACTION_TYPE, 0x09), Tlv.create(Tags.AMOUNT_OTHER, cashback))).getEncoded());
        } else if (cashAtPos && card.isEMVTransaction() && manager.getMessage() == null) {
            manager.cashAtPOSContinueTransaction();
        } else if (card.isSwipeTransaction()) {
            manager.C_SwipeTransaction(false, null);
        }
        if (manager.getMessage() != null) {
            return getString(R.string.mpos_failed, manager.getMessage().getMessage());
        }
        JSONObject request = new JSONObject().put("type", type).put("amount", amount).put(getInputName(), input)
                .put("reference", getIntent().getStringExtra("referanceno")).put("terminalId", manager.getTerminalInfo().getTerminalId())
                .put("emv", card.isEMVTransaction()).put("track2", card.getTrack2()).put("ksn", card.getKsn())
                .put("iccData", card.getIccData() == null ? null : ISOUtil.hexString(card.getIccData()));
        JSONObject answer = Utils.acquirer("authorise", request);
        String code = answer.getString("responseCode");
        boolean approved = "00".equals(code);
        if (card.isEMVTransaction()) {
            // the acquirer's response code (tag 8A) goes back to the card, which approves or declines
            manager.C_ChipTransaction_Continue(Tlv.create(new Tag("8A"), code.getBytes()).getEncoded());
            approved &= card.isTransactionApproved() && manager.getMessage() == null;
        }
        if (approved) {
            manager.transactionApproved();
            return getString(R.string.mpos_approved, answer.getString("rrn"), answer.getString("authCode"));
        }
        manager.transactionDeclined();
        return getString(R.string.mpos_declined, manager.getMessage() == null ? answer.getString("message") : manager.getMessage().getMessage(),
                answer.getString("rrn"));
    }
}
