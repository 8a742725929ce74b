/*
 * Lets the user pick a card-reader terminal over Bluetooth or USB, enter an amount, and open one
 * of several payment screens. Each launch passes the device, mode, amount and a reference number
 * as intent extras. onCreate builds the reference number, wires the buttons and the radio group,
 * and registers the USB broadcast receivers. onStart asks for Bluetooth and joins the event bus,
 * and onResume refreshes the Bluetooth list and starts SDK account activation, whose result comes
 * back through the handler. The spinner selection sets the shared fields deviceCommMode,
 * deviceMACAddress, selectedUSBDevice and selectedDeviceName, which every launch reads, and
 * decides which buttons are visible.
 */
package com.melvevia.roundpay.paynear;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.raltevan.sdk.auth.AccountValidator;
import com.raltevan.sdk.interfaces.DeviceCommunicationMode;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaynearActivity extends AppCompatActivity implements PaymentTransactionConstants, DeviceCommunicationMode {

    /**
     * Request code for the system Bluetooth-enable dialog, which is started from onStart and from
     * the USB detach receiver.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Custom broadcast action fired by the permission PendingIntent and filtered by mUsbReceiver,
     * so USB permission answers come back to this activity.
     */
    private static final String ACTION_USB_PERMISSION = "com.raltevan.sdkdemo.USB_PERMISSION";
    private static String LOG_TAG = "EXAMPLE";
    NativeExpressAdView mAdView;
    VideoController mVideoController;
    CustomLoader loader;
    private Button sale,emi2;
    private Button cashback;
    private Button preauth;
    private Button emi;
    private Button cash_at_pos;
    private Button rki;
    private Button trxnstatus;
    private RadioGroup radioCommGroup;
    private RadioButton rdoBlueTooth;
    private RadioButton rdoUSB;
    /**
     * Static, so these point at the views of the most recently created instance of this activity;
     * amount is read by every payment launch.
     */
    public static EditText amount;
    public static EditText referanceno;
    private Spinner pairedSpinnerSelectProvider;
    private BluetoothAdapter mBluetoothAdapter;
    private Set<BluetoothDevice> pairedDevices;
    private String deviceMACAddress;
    private String deviceName;
    private ArrayList<String> list;
    /**
     * 1 means Bluetooth and 2 means USB, both set by the spinner listener; it starts at 0, and
     * every launch treats any value other than 1 like USB and sends selectedUSBDevice.
     */
    private int deviceCommMode;
    private String selectedUSBDevice;
    private UsbManager mUsbManager;
    /**
     * Broadcast sent by UsbManager.requestPermission with the user's answer; it is created in
     * initUSBReceiver, so getUSBPermission relies on that having run first.
     */
    private PendingIntent mPermissionIntent;
    /**
     * Spinner index of the current choice; index 0 is the "Select Device" placeholder that both
     * list builders add first.
     */
    private int devicePosition;
    private String selectedDeviceName;

    /**
     * Built once in onCreate and sent as "referanceno" by sale, cash back, both EMI screens and
     * cash-at-POS, so it stays the same for every transaction started from one instance of this
     * screen.
     */
    public String  RandomValue = "";
    /**
     * Filled by GetDeviceId from the selected spinner title just before the sale and cash-at-POS
     * launches from their buttons.
     */
    public String deviceId = "";
    /**
     * Intent extra keys ("macAddress", "transactionmode"); the receiving activities must read the
     * same keys.
     */
    private static String MAC_ADDRESS = "macAddress";
    private static String DEVICE_COMMUNICATION_MODE = "transactionmode";



    /**
     * Receives the outcome of AccountValidator.accountActivation started in CheckValidation; it is
     * bound to the looper of the thread that builds the activity, so it can show toasts directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            // Code 1018 is only logged; for code 1019, msg.obj is cast to String, shown in a toast
            // and logged, so the sender must put a String there.
            if (msg.what == 1018) {
                Log.e("success","Active");

            }
            if (msg.what == 1019) {
                Toast.makeText(PaynearActivity.this,"fail"+ (String) msg.obj,Toast.LENGTH_SHORT).show();
                Log.e("fail", (String) msg.obj);

            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paynear);
        getAds();

        loader = new CustomLoader(PaynearActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("POS");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_icon);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Seconds since the Unix epoch as a decimal string, appended after the random digits
        // below.
        String epochSeconds= java.lang.Long.valueOf(System.currentTimeMillis() / 1000).toString();

        Log.e("random",epochSeconds);
        // start and end are fixed, so the start > end guard can never trigger, and range works out
        // to 987674 - 123456 + 1 = 864219.
        int start=123456;
        long end=987674L;
        Random rd = new Random(System.currentTimeMillis());
        if (start > end) {
            throw new IllegalArgumentException("Start cannot exceed End.");
        }
        //get the range, casting to long to avoid overflow problems
        long range = end - (long)start + 1;

        Log.e("random",""+range);
        // compute a fraction of the range, 0 <= frac < range
        long fraction = (long)(range * rd.nextDouble());
        // fraction = (long)(864219 * nextDouble()) lies in 0..864218, so randomNumber lies in
        // 123456..987674 and always has six digits. For example nextDouble() = 0.5 gives 432109.5,
        // truncated to 432109, so randomNumber is 555565.
        Log.e("randomm",""+fraction);
        long randomNumber =  (fraction + (long)start);
        Log.e("randommm",""+randomNumber);
        String randomText=java.lang.Long.valueOf(randomNumber).toString();

        Log.e("domm",randomText+epochSeconds);
        // Six random digits followed by the epoch seconds, e.g. "555565" followed by the current
        // seconds string; because Random is seeded with the current time, two instances created in
        // the same millisecond get the same six digits.
        RandomValue = randomText + epochSeconds;

        sale = (Button) findViewById(R.id.sale);
        UtilMethods.INSTANCE.setdrawableleftright(PaynearActivity.this,sale,R.drawable.ic_money_stacks_of_coins,R.drawable.ic_chevron_right_black_24dp);

        preauth = (Button) findViewById(R.id.preauth);
        UtilMethods.INSTANCE.setdrawableleftright(PaynearActivity.this,preauth,R.drawable.ic_chevron_right_black_24dp,R.drawable.ic_police_identity_card);

        cashback = (Button) findViewById(R.id.cashback);
        UtilMethods.INSTANCE.setdrawableleftright(PaynearActivity.this,cashback,R.drawable.ic_chevron_right_black_24dp,R.drawable.ic_noun_1190772_cc);

        amount = (EditText) findViewById(R.id.amount);
        referanceno = (EditText) findViewById(R.id.referanceno);
        UtilMethods.INSTANCE.setdrawableleft(PaynearActivity.this,referanceno,R.drawable.ic_refe_no);

        radioCommGroup = (RadioGroup) findViewById(R.id.radioComm);
        rdoBlueTooth= (RadioButton) findViewById(R.id.radioBluetooth);
        rdoUSB= (RadioButton) findViewById(R.id.radioUSB);

        emi= (Button) findViewById(R.id.emi);
        UtilMethods.INSTANCE.setdrawableleftright(PaynearActivity.this,emi,R.drawable.ic_money,R.drawable.ic_install);


        emi2= (Button) findViewById(R.id.emi2);
        UtilMethods.INSTANCE.setdrawableleftright(PaynearActivity.this,emi2,R.drawable.ic_chevron_right_black_24dp,R.drawable.ic_pay);

        rki=(Button)findViewById(R.id.rki);

        cash_at_pos=(Button)findViewById(R.id.cash_at_pos);
        UtilMethods.INSTANCE.setdrawableleftright(PaynearActivity.this,cash_at_pos,R.drawable.ic_chevron_right_black_24dp,R.drawable.ic_point_of_sale_terminal_pos);

        trxnstatus=(Button)findViewById(R.id.trxn_status);
        pairedSpinnerSelectProvider = (Spinner) findViewById(R.id.paired_provider);

        // Read by getUSBPermission to list the attached devices and to request access to them.
        mUsbManager = (UsbManager) this.getSystemService(Context.USB_SERVICE);

        // Registers the attach/detach receiver and the permission receiver; onDestroy unregisters
        // both, so they live as long as this activity instance.
        initUSBReceiver();

        // Choosing Bluetooth rebuilds the spinner from bonded devices at once. Choosing USB only
        // asks for permission: the spinner is refilled when permission is granted (in
        // mUsbReceiver) or when no USB device is attached.
        radioCommGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radioBluetooth) {
                    if(rdoBlueTooth.isChecked()){


                        getBlueToothSpinnerList();


                    }

                } else if(checkedId == R.id.radioUSB){

                    if(rdoUSB.isChecked()){
                        getUSBPermission();



                    }

                }
            }
        });

        preauth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent1 = new Intent(PaynearActivity.this, PaymentTransactionActivity.class);
                // deviceCommMode 1 sends the Bluetooth MAC, and any other value sends the USB
                // device name under the same key; pre-auth sends no reference number and does not
                // check the amount.
                if(deviceCommMode==1){
                    intent1.putExtra(MAC_ADDRESS, deviceMACAddress);
                }else{
                    intent1.putExtra(MAC_ADDRESS, selectedUSBDevice);
                }
                intent1.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);

                intent1.putExtra("paymentType", "Pre Auth");

                // Utils.getAmountFormat turns the raw field text into the amount string the
                // transaction screen receives; pre-auth launches even when the field is empty.
                intent1.putExtra("amount", Utils.getAmountFormat(amount.getText().toString()));
                startActivity(intent1);


            }


        });

        cashback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent1 = new Intent(PaynearActivity.this, PaymentTransactionActivity.class);
                if(deviceCommMode==1){
                    intent1.putExtra(MAC_ADDRESS, deviceMACAddress);
                }else{
                    intent1.putExtra(MAC_ADDRESS, selectedUSBDevice);
                }
                intent1.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);

                // Cash back sends the reference number but, like pre-auth, launches without
                // checking the amount.
                intent1.putExtra("paymentType", "Sale with cash back");

                intent1.putExtra("amount", Utils.getAmountFormat(amount.getText().toString()));
                intent1.putExtra("referanceno",RandomValue);
                startActivity(intent1);
            }


        });


        // Sale first derives deviceId from the current spinner title, then validates the amount
        // and launches; the event-bus handler later calls only SaleListner, without GetDeviceId.
        sale.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                GetDeviceId();

                    SaleListner();



            }



        });

        emi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in order: empty text shows "Please Enter The Amount"; otherwise
                // Utils.checkAmount decides whether EmiPayment opens or the amount error is shown.
                if (amount.getText().toString().length() >0)
                {

                    if(Utils.checkAmount(amount.getText().toString()))
                    {
                        Intent intent1 = new Intent(PaynearActivity.this, EmiPayment.class);
                        if (deviceCommMode == 1) {
                            intent1.putExtra(MAC_ADDRESS, deviceMACAddress);
                        } else {
                            intent1.putExtra(MAC_ADDRESS, selectedUSBDevice);
                        }
                        intent1.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);

                        intent1.putExtra("amount", Utils.getAmountFormat(amount.getText().toString()));
                        intent1.putExtra("referanceno", RandomValue);
                        startActivity(intent1);
                    }
                    else
                    {
                        amount.setError("Amount should be greater than 11/-");
                    }
                }
                else
                {
                    amount.setError("Please Enter The Amount");
                }


            }


        });
        emi2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (amount.getText().toString().length() >0)
                {
                    if(Utils.checkAmount(amount.getText().toString()))
                    {

                        // Same checks and extras as the EMI button, but this button opens
                        // EmipaymentwithCode.
                        Intent intent1 = new Intent(PaynearActivity.this, EmipaymentwithCode.class);
                        if (deviceCommMode == 1) {
                            intent1.putExtra(MAC_ADDRESS, deviceMACAddress);
                        } else {
                            intent1.putExtra(MAC_ADDRESS, selectedUSBDevice);
                        }
                        intent1.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);

                        intent1.putExtra("amount", Utils.getAmountFormat(amount.getText().toString()));
                        intent1.putExtra("referanceno", RandomValue);
                        startActivity(intent1);
                    }
                    else
                    {
                        amount.setError("Amount should be greater than 11/-");
                    }
                }
                else
                {
                    amount.setError("Please Enter The Amount");
                }
            }


        });

        cash_at_pos .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same pattern as sale: deviceId is refreshed before CashPos validates the amount
                // and launches.
                GetDeviceId();

                CashPos();


            }


        });

        rki.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent1 = new Intent(PaynearActivity.this, RKIProcessActivity.class);

                // RKI sends deviceMACAddress and no mode whatever transport is selected, so it
                // carries the last Bluetooth address picked, or null if none was.
                intent1.putExtra(MAC_ADDRESS, deviceMACAddress);

                startActivity(intent1);

            }
        });

        trxnstatus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Transaction status opens with no extras and needs no device to be selected.
                Intent intent1 = new Intent(PaynearActivity.this, TransactionStatus.class);


                startActivity(intent1);

            }
        });

        pairedSpinnerSelectProvider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                devicePosition = position;

                // Choosing the placeholder at index 0 hides sale, cash-at-POS, both EMI buttons,
                // cash back and pre-auth; RKI and transaction status are not touched.
                if(position!=0){

                    // The radio group, not the list content, decides how the entry is read: with
                    // Bluetooth checked it is a name to look up among bonded devices, otherwise a
                    // USB device name used as-is.
                    if(radioCommGroup.getCheckedRadioButtonId() == R.id.radioBluetooth){
                        // The spinner holds device names, not addresses, so selectedDeviceName holds a
                        // name; it is later sent as the "devicename" extra.
                        selectedDeviceName  = (String) pairedSpinnerSelectProvider.getItemAtPosition(devicePosition);
                        // Every bonded device whose name matches, ignoring case, overwrites
                        // deviceMACAddress, so the last match wins, and with no match the previous
                        // address stays. deviceCommMode is set inside the loop, so it becomes 1
                        // only if at least one bonded device exists.
                        for (BluetoothDevice bt : pairedDevices){
                            if(selectedDeviceName.equalsIgnoreCase(bt.getName())){
                                deviceMACAddress=bt.getAddress();
                            }
                            deviceCommMode=1;
                        }
                    }else{
                        // The USB entry text itself becomes the device identifier sent under the
                        // MAC address key.
                        selectedUSBDevice  = (String) pairedSpinnerSelectProvider.getItemAtPosition(devicePosition);
                        deviceCommMode=2;
                        Toast.makeText(PaynearActivity.this, "" +selectedUSBDevice, Toast.LENGTH_LONG).show();

                    }




                    // After a real selection only sale and cash-at-POS are shown; EMI,
                    // EMI-with-code, cash back and pre-auth stay hidden in both branches.
                    sale.setVisibility(View.VISIBLE);
                    emi.setVisibility(View.GONE);
                    cashback.setVisibility(View.GONE);
                    preauth.setVisibility(View.GONE);
                    emi2.setVisibility(View.GONE);
                    cash_at_pos.setVisibility(View.VISIBLE);
                }else{
                    sale.setVisibility(View.GONE);
                    emi.setVisibility(View.GONE);
                    emi2.setVisibility(View.GONE);
                    cashback.setVisibility(View.GONE);
                    preauth.setVisibility(View.GONE);
                    cash_at_pos.setVisibility(View.GONE);


                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }});



    }

    /**
     * Loads one native express ad into adView with video muted at start; the callbacks only log
     * whether the ad has video and when playback ends.
     */
    private void getAds() {
        mAdView =findViewById(R.id.adView);
        // Set an AdListener for the AdView, so the Activity can take action when an ad has finished
        // loading.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        mAdView.setVideoOptions(videoOptions);

        mVideoController = mAdView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d(LOG_TAG, "Video playback is finished.");
                super.onVideoEnd();
            }

        });

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Check the video controller to see if the ad contains a video asset.
                if (mVideoController.hasVideoContent()) {
                    Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                } else {
                    Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                }
            }

        });

        AdRequest adRequest = new AdRequest.Builder()

                .build();

        // Start loading the ad for the first time.
        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looked up on every start; a null adapter means no Bluetooth hardware, and
        // getBlueToothSpinnerList then treats the bonded set as empty.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If device does not support bluetooth
        if (mBluetoothAdapter == null) {
            Toast.makeText(this,
                    "Bluetooth is not supported in this device", Toast.LENGTH_LONG).show();

        }else{
            // If device support bluetooth
            if (!mBluetoothAdapter.isEnabled()) {
                // Asks the user to turn Bluetooth on; onResume runs again once the system dialog
                // closes, which rebuilds the Bluetooth list if that transport is checked.
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
        // Joins the bus so that onActivityActivityMessage receives events; onDestroy leaves it.
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    protected void onResume() {
        // Both branches run the same steps, so on every resume the Bluetooth list is rebuilt when
        // that transport is checked and activation is requested again; its result arrives later
        // through handler.
        if (!new AccountValidator(getApplicationContext())
                .isAccountActivated()) {

            if (radioCommGroup.getCheckedRadioButtonId() == R.id.radioBluetooth) {
                getBlueToothSpinnerList();
            }
            CheckValidation();
        }else{
            if (radioCommGroup.getCheckedRadioButtonId() == R.id.radioBluetooth) {
                getBlueToothSpinnerList();
            }
            CheckValidation();


        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered once; unregistering mUSBAttachDeattachReceiver removes
        // both filters it was registered with in initUSBReceiver.
        unregisterReceiver(mUSBAttachDeattachReceiver);
        unregisterReceiver(mUsbReceiver);
        GlobalBus.getBus().unregister(this);
    }

    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage activityMessage) {
        // Reacts only to "mpos_device_mapped", compared ignoring case. A sender of "sale" resumes
        // SaleListner, and any other sender resumes CashPos; getMessage() and getFrom() must be
        // non-null because equalsIgnoreCase is called on them.
        if(activityMessage.getMessage().equalsIgnoreCase("mpos_device_mapped")){

            if(activityMessage.getFrom().equalsIgnoreCase("sale")){
                SaleListner();

            }else{
                CashPos();

            }
        }
    }


    // Check for account validation
    private void CheckValidation() {
        // The key and account id strings go to the SDK as given, together with handler for the
        // reply; any exception thrown while starting activation is only logged.
        try {
            new AccountValidator(getApplicationContext())
                    .accountActivation(
                            handler,
                            "ACCOUNT_KEY_PLACEHOLDER", "ACCOUNT_ID_PLACEHOLDER");

        } catch (Exception e) {
            Log.e("AccountValidator", e.getMessage());
        }
    }

    private void initUSBReceiver() {

        // Register receiver for USB attach
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        // One receiver handles both attach and detach, told apart by the intent action in
        // onReceive.
        registerReceiver(mUSBAttachDeattachReceiver, filter);

        // Register receiver for USB detach
        filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mUSBAttachDeattachReceiver, filter);

        // Register receiver for USB permission
        mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
        // This filter routes the ACTION_USB_PERMISSION broadcast from mPermissionIntent to
        // mUsbReceiver, which must be registered before getUSBPermission requests anything.
        IntentFilter filter2 = new IntentFilter(ACTION_USB_PERMISSION);
        registerReceiver(mUsbReceiver, filter2);
    }

    BroadcastReceiver mUSBAttachDeattachReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // On detach, fall back to Bluetooth: ask to enable it if it is off, otherwise rebuild
            // the Bluetooth list at once; a detach intent without a device is ignored.
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
            {
                UsbDevice device= intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null)
                {
                    rdoUSB.setChecked(false);
                    rdoBlueTooth.setChecked(true);
                    if(mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()){
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    }else{
                        getBlueToothSpinnerList();
                    }
                }
            }
            else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
            {
                // On attach, switch the radio to USB and request permission for each attached
                // device; the list is refilled once permission is granted.
                rdoUSB.setChecked(true);
                rdoBlueTooth.setChecked(false);
                getUSBPermission();
            }
        }
    };

    /**
     * Builds the list afresh on each call with the placeholder first, skips unnamed devices, and
     * keeps only bonded devices whose names start with "Paynear", "MPOS" or "C" (a case-sensitive
     * prefix test).
     */
    private void getBlueToothSpinnerList() {
        list = new ArrayList<String>();
        list.add("Select Device");
        // With no adapter the bonded set is empty, so nothing beyond the placeholder is added.
        pairedDevices = mBluetoothAdapter == null ? new HashSet<BluetoothDevice>() : mBluetoothAdapter.getBondedDevices();
        Iterator<BluetoothDevice> iterator = pairedDevices.iterator();
        while (iterator.hasNext()) {
            BluetoothDevice device1 = iterator.next();
            deviceName=device1.getName();
            if(deviceName != null && (device1.getName().startsWith("Paynear") || device1.getName().startsWith("MPOS") || device1.getName().startsWith("C"))){

                list.add(device1.getName());
                // The adapter is set only inside the loop, when a device qualifies, so if none
                // qualifies the spinner keeps its previous list. Each qualifying device sets a new
                // adapter over the same growing list, so the last one shows all matches.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(PaynearActivity.this, android.R.layout.simple_dropdown_item_1line, list);
                pairedSpinnerSelectProvider.setAdapter(adapter);
            }

        }
    }

    private void getUSBSpinnerList(){

        // The USB list comes from the payment SDK rather than from UsbManager; a null or empty
        // result only shows "No device found" and leaves the spinner as it was.
        PaymentInitialization paymentInitialization = new PaymentInitialization(PaynearActivity.this);

        ArrayList<String> usbDeviceList= paymentInitialization.getUSBDeviceList();
        if(usbDeviceList != null && usbDeviceList.size()>0){
            list = new ArrayList<String>();
            list.add("Select Device");
            list.addAll(usbDeviceList);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(PaynearActivity.this, android.R.layout.simple_dropdown_item_1line, list);
            pairedSpinnerSelectProvider.setAdapter(adapter);
        }else{
            Toast.makeText(PaynearActivity.this,"No device found",Toast.LENGTH_SHORT).show();
        }

    }

    private void getUSBPermission() {
        HashMap<String, UsbDevice> mDeviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> mDeviceIterator = mDeviceList.values().iterator();

        // With nothing attached over OTG, the SDK list is still queried, so the user sees the OTG
        // notice and possibly "No device found".
        if (mDeviceList.isEmpty())
        {
            Toast.makeText(PaynearActivity.this,"USB OTG not detected",Toast.LENGTH_LONG).show();
            getUSBSpinnerList();
        }
        else
        {
            while (mDeviceIterator.hasNext())
            {
                UsbDevice usbDevice= mDeviceIterator.next();
                // Permission is requested per attached device, and each answer arrives separately
                // at mUsbReceiver, which may rebuild the list once per grant.
                mUsbManager.requestPermission(usbDevice, mPermissionIntent);
            }
        }

    }

    // for getting USB Permission
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action))
            {
                synchronized (this)
                {
                    UsbDevice usbDevice= intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A missing EXTRA_PERMISSION_GRANTED counts as denied. A grant with a device
                    // refreshes the USB list; a denial switches the radio back to Bluetooth and
                    // rebuilds that list.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
                    {
                        if (usbDevice != null)
                        {
                            getUSBSpinnerList();
                        }
                    }
                    else
                    {
                        rdoUSB.setChecked(false);
                        rdoBlueTooth.setChecked(true);
                        getBlueToothSpinnerList();
                    }
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
        }
    }

    /**
     * Launches a Sale; the only check is that the amount field is not empty, unlike EMI
     * (Utils.checkAmount) or cash-at-POS (minimum amount). selectedDeviceName is set only by a
     * Bluetooth selection, so after USB-only use the "devicename" extra is null.
     */
    public void SaleListner()
    {
        if (amount.getText().toString().length() >0)
        {

                Intent intent1 = new Intent(PaynearActivity.this, PaymentTransactionActivity.class);
                if (deviceCommMode == 1) {
                    intent1.putExtra(MAC_ADDRESS, deviceMACAddress);
                } else {
                    intent1.putExtra(MAC_ADDRESS, selectedUSBDevice);
                }
                intent1.putExtra("paymentType", "Sale");
                intent1.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);

                intent1.putExtra("amount", Utils.getAmountFormat(amount.getText().toString()));
                intent1.putExtra("referanceno",RandomValue);
                intent1.putExtra("devicename",selectedDeviceName);
                startActivity(intent1);

        }
        else
        {
            amount.setError("Please Enter The Amount");
        }
    }

    public void CashPos()
    {
        // Example: "999.50" converts to less than the limit and shows the minimum-value error,
        // while "1000" passes and opens the transaction screen as "Cash @ POS".
        if (amount.getText().toString().length() >0)
        {
            // The amount must be at least 1000.
            if(Utils.convertStringToDouble(amount.getText().toString())>=1000)
            {
                Intent intent1 = new Intent(PaynearActivity.this, PaymentTransactionActivity.class);
                if (deviceCommMode == 1) {
                    intent1.putExtra(MAC_ADDRESS, deviceMACAddress);
                } else {
                    intent1.putExtra(MAC_ADDRESS, selectedUSBDevice);
                }

                intent1.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);

                intent1.putExtra("paymentType", "Cash @ POS");

                intent1.putExtra("amount", Utils.getAmountFormat(amount.getText().toString()));
                intent1.putExtra("referanceno",RandomValue);
                intent1.putExtra("devicename",selectedDeviceName);
                startActivity(intent1);
            }
            else
            {
                amount.setError("Minimum Value sholud be Rs.1000");
            }
        }
        else
        {
            amount.setError("Please Enter The Amount");
        }
    }

    public void GetDeviceId()
    {
        // Requires a selected item: if no adapter has been set, getSelectedItem() returns null and
        // toString() throws.
        String SelectedTitle = pairedSpinnerSelectProvider.getSelectedItem().toString();

        // Titles containing "MPOS" lose every occurrence of it, e.g. "MPOS1234" gives "1234".
        // Other titles have "Paynear" removed instead, so "Paynear55" gives "55", and a title with
        // neither word is kept whole.
        if (SelectedTitle.contains("MPOS"))
        {
            deviceId = SelectedTitle.replace("MPOS","");
            Log.e("Idd",deviceId);
        }
        else
        {
            deviceId = SelectedTitle.replace("Paynear","");
            Log.e("Idd",deviceId);
        }

    }
}
