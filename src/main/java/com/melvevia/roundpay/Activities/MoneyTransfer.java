/*
 * Collects a target number and an amount, then passes them with a fund type to UtilMethods calls
 * that transfer or exchange funds. Intent extras read at launch set the toolbar title, which field
 * and button are shown, the number hint and which transfer call runs. Radio clicks set the shared
 * fundType string, which is read when the user submits. A transfer goes through PinPasswordMatcher
 * first when a stored PIN flag is on, and then resumes in onActivityResult. Bus messages can
 * switch the form between transfer and exchange modes, and every network call shows the shared
 * loader and receives it.
 */
package com.melvevia.roundpay.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoneyTransfer extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag for the ad and video lifecycle log lines written in getAds.
     */
    private static String LOG_TAG = "EXAMPLE";

    private EditText etNumber, etAmount;
    private TextInputLayout tilMobile;
    RadioButton radioPrepaid, radioUtility;
    RadioGroup radioGroup;
    private Button btFundTransfer, btFundExchange;
    private Toolbar toolBar;
    CustomLoader loader;
    Preferences pref;
    TextView tvText;
    /**
     * Sent with FundTransfer and FundExchange: "1" after a Prepaid click and by default, "2" after
     * a Utility click; bus messages reset it to "1".
     */
    String fundType = "1";
    /**
     * Set from intent extras in getIds: Type picks transfer or exchange mode, Page "1" picks the
     * FundTransfer path, and RetailerNo pre-fills the number field.
     */
    String Type = "", Page = "", RetailerNo = "";

    /**
     * The ad view is destroyed in onDestroy; its controller is kept so onAdLoaded can check for
     * video.
     */
    NativeExpressAdView mAdView;
    VideoController mVideoController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getAds and getIds, because both look up views with
        // findViewById.
        setContentView(R.layout.activity_money_transfer);
        getAds();
        getIds();
    }

    /**
     * Asks for video ads to start muted, logs when a video ends and whether a loaded ad has video,
     * then loads an ad with a default request.
     */
    private void getAds() {
        mAdView = (NativeExpressAdView) findViewById(R.id.adView);
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        mAdView.setVideoOptions(videoOptions);
        // The controller is fetched before the listener is added, so it is ready when onAdLoaded
        // reads it.
        mVideoController =mAdView.getVideoController();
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
                if (mVideoController.hasVideoContent()) {
                    Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                } else {
                    Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                }

            }
        });
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reads the launch extras, builds the toolbar, binds views, adds text watchers and click
     * listeners, and picks the number hint. getExtras() is used directly, so the activity must be
     * started with extras.
     */
    public void getIds() {
        pref = new Preferences(MoneyTransfer.this);
        Type = getIntent().getExtras().getString("type");
        Page = getIntent().getExtras().getString("page");
        RetailerNo = getIntent().getExtras().getString("retailernumber");
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set only when a type is given; any value other than "money_transfer" gives
        // "Money Exchange".
        if (Type != null && Type.length() > 0) {
            if (Type.equalsIgnoreCase("money_transfer")) {
                toolBar.setTitle("Fund Transfer");
            } else {
                toolBar.setTitle("Money Exchange");
            }
        }
        toolBar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolBar);
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back_icon);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     onBackPressed();
                                                 }
                                             }
        );

        // A full-screen translucent loader, shared by every network call on this screen.
        loader = new CustomLoader(MoneyTransfer.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        radioPrepaid = (RadioButton) findViewById(R.id.radio_prepaid);
        radioUtility = (RadioButton) findViewById(R.id.radio_utility);
        etNumber = (EditText) findViewById(R.id.et_number);
        etAmount = (EditText) findViewById(R.id.et_amount);
        tilMobile = (TextInputLayout) findViewById(R.id.til_mobile);
        // A retailer number passed by the caller fills the number field, which also fires its text
        // watcher.
        if (RetailerNo != null && RetailerNo.length() > 0) {
            etNumber.setText(RetailerNo);
        }
        btFundTransfer = (Button) findViewById(R.id.bt_fund_transfer);
        btFundExchange = (Button) findViewById(R.id.bt_fund_exchange);
        tvText = (TextView) findViewById(R.id.tv_text);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // Both watchers re-run validation after each edit. Their return values are ignored, so
        // they matter only for enabling or disabling the buttons.
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!validateNumber()) {
                    return;
                }
            }
        });
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!validateAmount()) {
                    return;
                }
            }
        });

        // Transfer mode shows the number field and transfer button with Prepaid and Utility
        // labels. Any other type hides the number field and shows the exchange button with
        // direction labels. The same "1" and "2" fund types apply in both modes.
        if (Type.equalsIgnoreCase("money_transfer")) {
            tilMobile.setVisibility(View.VISIBLE);
            radioPrepaid.setText("Prepaid");
            radioUtility.setText("Utility");
            btFundTransfer.setVisibility(View.VISIBLE);
            btFundExchange.setVisibility(View.GONE);
        } else {
            tilMobile.setVisibility(View.GONE);
            radioPrepaid.setText("Prepaid to Utility");
            radioUtility.setText("Utility to Prepaid");
            btFundTransfer.setVisibility(View.GONE);
            btFundExchange.setVisibility(View.VISIBLE);
        }
        setListners();
        // Page "1" always gets the retailer hint. Otherwise the hint depends on the stored role
        // id: "12" gets the retailer hint and any other role gets the FOS hint.
        if (Page.equalsIgnoreCase("1")) {
            tilMobile.setHint("Please Enter Retailer Number");
        } else {
            if (UtilMethods.INSTANCE.getRoleId(MoneyTransfer.this).equalsIgnoreCase("12")) {
                tilMobile.setHint("Please Enter Retailer Number");
            } else {
                tilMobile.setHint("Please Enter FOS Number");
            }
        }
    }

    /**
     * The activity is the listener for all four views, and onClick tells them apart by comparing
     * view identity.
     */
    public void setListners() {
        btFundTransfer.setOnClickListener(this);
        btFundExchange.setOnClickListener(this);
        radioPrepaid.setOnClickListener(this);
        radioUtility.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btFundTransfer) {
            // When a PIN passcode is set, it has to be matched before the transfer
            SharedPreferences pinpasscodepref = getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref,MODE_PRIVATE);
            boolean getPasscodeFlag = pinpasscodepref.getBoolean(ApplicationConstant.INSTANCE.PinPasscodeFlag,false);
            if(getPasscodeFlag==true){
                Intent intent = new Intent(MoneyTransfer.this,PinPasswordMatcher.class);
                startActivityForResult(intent, 3);
            }else{

                // Network availability is checked before the loader is shown, so an offline tap
                // shows only the error dialog.
                if (UtilMethods.INSTANCE.isNetworkAvialable(MoneyTransfer.this)) {
                    loader.show();
                    // The loader cannot be cancelled by back or by an outside touch while the
                    // request is running.
                    loader.setCancelable(false);
                    loader.setCanceledOnTouchOutside(false);
                    // The stored Match value must be "Y" to proceed. Any other value shows a
                    // toast, dismisses the loader just shown and opens the update dialog.
                    if (pref.get(ApplicationConstant.INSTANCE.Match).equalsIgnoreCase("Y")){
                        // Page "1" calls FundTransfer with fundType. Otherwise role id "12" calls
                        // From_Fos_FundTransfer and any other role calls FOSFundTransfer, and
                        // neither of those sends fundType.
                        if (Page.equalsIgnoreCase("1")) {
                            UtilMethods.INSTANCE.FundTransfer(MoneyTransfer.this, etNumber.getText().toString(), etAmount.getText().toString(), fundType, loader);
                        }
                        else {
                            Log.e("role_id", UtilMethods.INSTANCE.getRoleId(MoneyTransfer.this));
                            if (UtilMethods.INSTANCE.getRoleId(MoneyTransfer.this).equalsIgnoreCase("12"))
                                UtilMethods.INSTANCE.From_Fos_FundTransfer(MoneyTransfer.this, etNumber.getText().toString(), etAmount.getText().toString(), loader);
                            else
                                UtilMethods.INSTANCE.FOSFundTransfer(MoneyTransfer.this, etNumber.getText().toString(), etAmount.getText().toString(), loader);
                        }
                    } else {
                        Toast.makeText(MoneyTransfer.this, "Please update the app before proceeding...", Toast.LENGTH_SHORT).show();
                        if (loader != null) {
                            loader.dismiss();
                        }
                        UtilMethods.INSTANCE.OpenUpdateDialog(MoneyTransfer.this);
                    }
                } else {
                    UtilMethods.INSTANCE.NetworkError(MoneyTransfer.this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
                }
            }

        }
        // The exchange sends only the amount and fundType, since the number field is hidden in
        // this mode. This path has no PIN or Match check.
        if (v == btFundExchange) {
            if (UtilMethods.INSTANCE.isNetworkAvialable(MoneyTransfer.this)) {
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                UtilMethods.INSTANCE.FundExchange(MoneyTransfer.this, etAmount.getText().toString(), fundType, loader);
            } else {
                UtilMethods.INSTANCE.NetworkError(MoneyTransfer.this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
            }
        } if (v == radioPrepaid) {
            // The last radio clicked wins: Utility then Prepaid leaves "1".
            fundType = "1";
            Log.e("fund", fundType);
        } if (v == radioUtility) {
            fundType = "2";
            Log.e("fund", fundType);
        }
    }

    /**
     * Blank number disables the transfer button and returns false. With a number and a non-empty
     * amount, the button is enabled and the method returns false. With a number but an empty
     * amount, the button is disabled and it returns true. Callers ignore the result.
     */
    private boolean validateNumber() {
        if (etNumber.getText().toString().trim().isEmpty()) {
            btFundTransfer.setEnabled(false);
            return false;
        } else {
            if (!etAmount.getText().toString().isEmpty()) {
                btFundTransfer.setEnabled(true);
                return false;
            } else {
                btFundTransfer.setEnabled(false);
                return true;
            }
        }
    }

    /**
     * Blank amount disables the transfer button and returns false. Any other amount enables both
     * buttons and returns true. The exchange button is never disabled here.
     */
    private boolean validateAmount() {
        if (etAmount.getText().toString().trim().isEmpty()) {
            btFundTransfer.setEnabled(false);
            return false;
        } else {
            if (etAmount.getText().toString().trim().length() > 0) {
                btFundTransfer.setEnabled(true);
                btFundExchange.setEnabled(true);
            } else {
                if (!etNumber.getText().toString().isEmpty()) {
                    btFundTransfer.setEnabled(true);
                } else {
                    btFundTransfer.setEnabled(false);
                    etNumber.requestFocus();
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is checked against the default EventBus, and GlobalBus is used to register.
        // Running it here and unregistering in onDestroy keeps the subscriber active from start
        // until destroy.
        if (!EventBus.getDefault().isRegistered(MoneyTransfer.this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus messages from reaching views that are being torn down.
        GlobalBus.getBus().unregister(this);
        if (mAdView != null) {
            // Destroying the ad view frees its resources; the null check covers a destroy before
            // getAds ran.
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage msg_) {
        if (msg_.getMessage().equalsIgnoreCase("fund_transfer")) {
            etNumber.setText("");
            etAmount.setText("");
            tilMobile.setVisibility(View.VISIBLE);
            radioPrepaid.setText("Prepaid");
            radioPrepaid.setChecked(true);
            fundType = "1";
            radioUtility.setText("Utility");
            btFundTransfer.setVisibility(View.VISIBLE);
            btFundExchange.setVisibility(View.GONE);

        }
        else if  (msg_.getMessage().equalsIgnoreCase("fund_exchange")) {
            etNumber.setText("");
            etAmount.setText("");
            tilMobile.setVisibility(View.GONE);
            radioPrepaid.setText("Prepaid to Utility");
            radioPrepaid.setChecked(true);
            fundType = "1";
            radioUtility.setText("Utility to Prepaid");
            btFundTransfer.setVisibility(View.GONE);
            btFundExchange.setVisibility(View.VISIBLE);
        }
    }

    // Result of the PIN check started from onClick
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply with request code 3 and result code 3 continues. Its "flag" extra must be
        // true, meaning the PIN matched; false does nothing. data must carry extras.
        if (resultCode == 3 && requestCode == 3) {
            boolean flag_pincode = data.getExtras().getBoolean("flag");
            if (flag_pincode) {
                // Repeats the transfer path from onClick once the PIN has matched, with the same
                // network check, Match rule and role id branches.
                if (UtilMethods.INSTANCE.isNetworkAvialable(MoneyTransfer.this)) {
                    loader.show();
                    loader.setCancelable(false);
                    loader.setCanceledOnTouchOutside(false);
                    if (pref.get(ApplicationConstant.INSTANCE.Match).equalsIgnoreCase("Y")) {
                        if (Page.equalsIgnoreCase("1")) {
                            UtilMethods.INSTANCE.FundTransfer(MoneyTransfer.this, etNumber.getText().toString(), etAmount.getText().toString(), fundType, loader);
                        } else {
                            if (UtilMethods.INSTANCE.getRoleId(MoneyTransfer.this).equalsIgnoreCase("12")) {
                                Log.e("role_id", UtilMethods.INSTANCE.getRoleId(MoneyTransfer.this));
                                UtilMethods.INSTANCE.From_Fos_FundTransfer(MoneyTransfer.this, etNumber.getText().toString(), etAmount.getText().toString(), loader);
                            } else {
                                UtilMethods.INSTANCE.FOSFundTransfer(MoneyTransfer.this, etNumber.getText().toString(), etAmount.getText().toString(), loader);
                            }
                        }
                    } else {
                        Toast.makeText(MoneyTransfer.this, "Please update the app before proceeding...", Toast.LENGTH_SHORT).show();
                        if (loader != null) {
                            loader.dismiss();
                        }
                        UtilMethods.INSTANCE.OpenUpdateDialog(MoneyTransfer.this);
                    }
                } else {
                    UtilMethods.INSTANCE.NetworkError(MoneyTransfer.this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
                }
            }
        }
    }
}
