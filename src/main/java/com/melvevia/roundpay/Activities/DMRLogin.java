/*
 * Drives sender login and sign-up for the DMR screen, then shows the signed-in sender's details
 * and links to the beneficiary, send-money and report screens. It also loads a native ad. onCreate
 * binds the views and chooses between the login/create form and the details panel, based on
 * whether a sender number is already saved in SharedPreferences. Login and create clicks hand the
 * typed values and the shared loader to UtilMethods. Outcome messages then arrive on the GlobalBus
 * subscriber, which switches panels or opens the OTP dialog. Sender and balance data are read as
 * JSON strings from preferences and parsed with Gson into TABLE and BalanceCheckResponse.
 */
package com.melvevia.roundpay.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.gson.Gson;
import com.melvevia.roundpay.Api.Response.BalanceCheckResponse;
import com.melvevia.roundpay.DMR.dto.TABLE;
import com.melvevia.roundpay.DMR.ui.BeneficiaryListScreen;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DMRLogin extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used only as the tag for the ad video log lines in getAds.
     */
    private static String LOG_TAG = "EXAMPLE";
    NativeExpressAdView mAdView;
    VideoController mVideoController;
    TextView tvBalance;
    private EditText etSenderNumber, etSenderName, et_sender_Area, et_sender_Address, et_sender_Pincode;
    private TextInputLayout tilSenderNumber, til_name;
    private LinearLayout llCreateSender, llbtLoginSender, tilSenderName, llDetailSender;
    private TextView tvFieldName, SenderNumber, SenderName, kycText, Currency, LimitUsed, LimitRemaining;
    RadioButton radioLogin, radioCreate;
    RelativeLayout rlSenderLogout;
    private Button btLogin, btCreate;
    LinearLayout llAddBeneficiary, llSendMoney, llDmrReport;
    /**
     * Holds the sender details parsed from the senderInfo preference; it is replaced each time
     * senderLogin or setCurrentDetail runs.
     */
    TABLE senderTableInfo;

    /**
     * One full-screen loader shared by login, create and OTP verification. Each request shows it
     * as non-cancelable and passes it into the UtilMethods call. The OTP dialog's cancel button
     * dismisses it if it is still showing.
     */
    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmrlogin);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // setContentView must run first, because getAds and getIds both look up views in the
        // inflated layout.
        getAds();
        getIds();
    }

    /**
     * Requests a native ad with video starting muted and logs whether the loaded ad holds video.
     * The view is destroyed in onDestroy.
     */
    private void getAds() {
        //Ad
        mAdView = (NativeExpressAdView) findViewById(R.id.adView);
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        mAdView.setVideoOptions(videoOptions);

        mVideoController = mAdView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(
                new VideoController.VideoLifecycleCallbacks() {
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
        AdRequest request = new AdRequest.Builder()
                .build();
        mAdView.loadAd(request);
    }


    /**
     * Binds every view field before anything else touches it. setValue and setListners run at the
     * end of this method because they use the fields bound here.
     */
    private void getIds() {

        loader = new CustomLoader(DMRLogin.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        rlSenderLogout = findViewById(R.id.rl_sender_logout);
        rlSenderLogout.setOnClickListener(this);

        etSenderNumber = findViewById(R.id.et_sender_number);
        etSenderName = findViewById(R.id.et_sender_name);
        et_sender_Area = findViewById(R.id.et_sender_Area);
        et_sender_Address = findViewById(R.id.et_sender_Address);
        et_sender_Pincode = findViewById(R.id.et_sender_Pincode);
        tilSenderNumber = findViewById(R.id.til_sender_number);
        til_name = findViewById(R.id.til_name);
        tilSenderName = findViewById(R.id.til_sender_name);
        tvFieldName = findViewById(R.id.tv_field);
        SenderName = findViewById(R.id.tv_sender_name);
        SenderNumber = findViewById(R.id.tv_sender_number);
        kycText = findViewById(R.id.kycText);
        Currency = findViewById(R.id.currency);
        LimitUsed = findViewById(R.id.limitUsed);
        LimitRemaining = findViewById(R.id.remaining);

        btLogin = findViewById(R.id.btn_login);
        btCreate = findViewById(R.id.btn_create);
        llCreateSender = findViewById(R.id.ll_create_login_sender);
        llDetailSender = findViewById(R.id.ll_current_sender_detail);
        llbtLoginSender = findViewById(R.id.ll_bt_login_sender);
        radioLogin = findViewById(R.id.radio_login);
        radioCreate = findViewById(R.id.radio_create);

        llAddBeneficiary = findViewById(R.id.ll_add_beneficiary);
        llSendMoney = findViewById(R.id.ll_send_money);
        llDmrReport = findViewById(R.id.ll_dmr_report);

        // Every edit re-runs validateSenderNumber, which enables or disables the login and create
        // buttons as a side effect. The early return has no further effect.
        etSenderNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!validateSenderNumber()) {
                    return;
                }
            }
        });

        // Every edit re-runs validateSenderName, so the create button tracks both fields whichever
        // one changes last.
        etSenderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!validateSenderName()) {
                    return;
                }
            }
        });


        // A non-empty saved sender number means a sender is still signed in, so the details panel
        // is shown instead of the form. INVISIBLE keeps the login button row's space in the
        // layout, while GONE removes the form entirely.
        if (IsSenderLogin()) {
            llCreateSender.setVisibility(View.GONE);
            llDetailSender.setVisibility(View.VISIBLE);
            llbtLoginSender.setVisibility(View.INVISIBLE);
            setCurrentDetail();
        } else {
            llCreateSender.setVisibility(View.VISIBLE);
            llDetailSender.setVisibility(View.GONE);
            llbtLoginSender.setVisibility(View.VISIBLE);
        }

        setValue();

        setListners();

    }

    /**
     * Every clickable view routes to this activity's onClick, which tells them apart by comparing
     * the view against each field.
     */
    private void setListners() {
        btLogin.setOnClickListener(this);
        btCreate.setOnClickListener(this);
        radioCreate.setOnClickListener(this);
        radioLogin.setOnClickListener(this);
        llAddBeneficiary.setOnClickListener(this);
        llSendMoney.setOnClickListener(this);
        llDmrReport.setOnClickListener(this);
    }


    /**
     * Sets up the toolbar and shows the wallet balance. The balance preference must already hold
     * BalanceCheckResponse JSON, since its getPrepaidWallet value is read without a check. The
     * label is the rupiya string, a space, then that value.
     */
    private void setValue() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("DMR");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        tvBalance = findViewById(R.id.tv_balance);
        String balanceStr = DMRLogin.this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE).getString(ApplicationConstant.INSTANCE.balancePref, null);
        BalanceCheckResponse balanceObj = new Gson().fromJson(balanceStr, BalanceCheckResponse.class);
        String balance = balanceObj.getPrepaidWallet();
        tvBalance.setText(getResources().getString(R.string.rupiya) + " " + balance);

    }


    /**
     * Finishes this screen and brings MainActivity forward. CLEAR_TOP with SINGLE_TOP reuses an
     * existing MainActivity in the task and clears what sits above it, rather than stacking a new
     * copy. Both the toolbar arrow and the logout confirmation end here.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(DMRLogin.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * The checks are separate ifs rather than else-ifs. Each view field is a distinct object, so
     * at most one branch matches a click.
     */
    @Override
    public void onClick(View v) {


        if (v == btLogin) {
            // Without a network, no loader is shown and a network error dialog appears instead.
            if (UtilMethods.INSTANCE.isNetworkAvialable(DMRLogin.this)) {
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                UtilMethods.INSTANCE.GetSender(DMRLogin.this, etSenderNumber.getText().toString().trim(),loader);
            } else {
                UtilMethods.INSTANCE.NetworkError(DMRLogin.this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
            }
        }
        if (v == btCreate) {

            if (UtilMethods.INSTANCE.isNetworkAvialable(DMRLogin.this)) {
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                // Only the number is trimmed. The name, area, address and pincode are sent exactly
                // as typed.
                UtilMethods.INSTANCE.CreateSender(DMRLogin.this,etSenderNumber.getText().toString().trim(),etSenderName.getText().toString(),et_sender_Area.getText().toString(),et_sender_Address.getText().toString(),et_sender_Pincode.getText().toString(), loader);
            } else {
                UtilMethods.INSTANCE.NetworkError(DMRLogin.this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
            }

        }
        // Logout is a two-step dialog. Cancel turns the same dialog into an error-type
        // "Cancelled!" notice. Confirm turns it into a success notice, and stored sender data is
        // cleared only when OK is pressed on that notice.
        if (v == rlSenderLogout) {
            new SweetAlertDialog(DMRLogin.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setCancelText("No,cancel!")
                    .setConfirmText("Yes,logout!")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.setTitleText("Cancelled!")
                                    .setConfirmText("OK")
                                    .showCancelButton(false)
                                    .setCancelClickListener(null)
                                    .setConfirmClickListener(null)
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);

                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.setTitleText("Logout Successfully!")
                                    .setConfirmText("OK")
                                    .showCancelButton(false)
                                    .setCancelClickListener(null)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Storing an empty number makes IsSenderLogin return
                                            // false, so the next visit shows the login form.
                                            // Sender info and the beneficiary list are cleared
                                            // too, before leaving through onBackPressed.
                                            UtilMethods.INSTANCE.setSenderNumber(DMRLogin.this, "");
                                            UtilMethods.INSTANCE.setSenderInfo(DMRLogin.this, "", "", false, null);

                                            UtilMethods.INSTANCE.setBeneficiaryList(DMRLogin.this, "");
                                            sDialog.dismiss();
                                            onBackPressed();
                                        }
                                    })
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    })
                    .show();
        }

        // Clearing both fields fires their watchers. As a result, the number field shows its
        // length error and the name field shows its error and takes focus, and both buttons stay
        // disabled until a valid number is typed.
        if (v == radioLogin) {
            btLogin.setEnabled(false);
            btLogin.setVisibility(View.VISIBLE);
            btCreate.setEnabled(false);
            btCreate.setVisibility(View.GONE);
            tilSenderNumber.setVisibility(View.VISIBLE);
            tilSenderName.setVisibility(View.GONE);
            etSenderNumber.setText("");
            etSenderName.setText("");

        }

        // showCreate changes only visibility. Whether create is enabled still comes from the two
        // validators.
        if (v == radioCreate) { showCreate(); }

        // The three shortcut rows start their screens on top of this one with no flags, so
        // pressing back returns here.
        if (v == llAddBeneficiary) {
            startActivity(new Intent(DMRLogin.this, AddBeneficiary.class));
        }

        if (v == llSendMoney) {
            startActivity(new Intent(DMRLogin.this, BeneficiaryListScreen.class));
        }

        if (v == llDmrReport) {
            startActivity(new Intent(DMRLogin.this, DMRReport.class));
        }

    }

    private void showCreate() {
        btLogin.setVisibility(View.GONE);
        btCreate.setVisibility(View.VISIBLE);
        tilSenderNumber.setVisibility(View.VISIBLE);
        tilSenderName.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the checks in order, and each failure sets an error, disables both buttons and returns
     * false. For example, "98765" fails the length check, and "5123456789" fails the first-digit
     * check. "9876543210" with an empty name enables login and leaves create disabled.
     */
    private boolean validateSenderNumber() {
        // Only the empty case moves focus back to the number field.
        if (etSenderNumber.getText().toString().trim().isEmpty()) {
            tilSenderNumber.setError(getString(R.string.err_msg_mobile_length));
            etSenderNumber.requestFocus();
            btLogin.setEnabled(false);
            btCreate.setEnabled(false);
            return false;
        }
        if (etSenderNumber.getText() != null && etSenderNumber.getText().toString().trim().length() < 10) {
            tilSenderNumber.setError(getString(R.string.err_msg_mobile_length));
            btLogin.setEnabled(false);
            btCreate.setEnabled(false);
            return false;
        }
        if (!UtilMethods.INSTANCE.isValidMobile(etSenderNumber.getText().toString().trim()) || (etSenderNumber.getText().toString().trim().charAt(0) != '6' && etSenderNumber.getText().toString().trim().charAt(0) != '7' && etSenderNumber.getText().toString().trim().charAt(0) != '8' && etSenderNumber.getText().toString().trim().charAt(0) != '9')) {
            tilSenderNumber.setError(getString(R.string.err_msg_valid_mobile));
            btLogin.setEnabled(false);
            btCreate.setEnabled(false);
            return false;
        }
        // This is reached only after the three checks above passed, so the condition holds here.
        // It clears the error, enables login, and enables create only when the name is non-blank.
        if (etSenderNumber.getText() != null &&
                etSenderNumber.getText().toString().trim().length() > 0 &&
                UtilMethods.INSTANCE.isValidMobile(etSenderNumber.getText().toString().trim()) &&
                etSenderNumber.getText().toString().trim().length() >= 10 &&
                (etSenderNumber.getText().toString().trim().charAt(0) == '6' ||
                        etSenderNumber.getText().toString().trim().charAt(0) == '7' ||
                        etSenderNumber.getText().toString().trim().charAt(0) == '8' ||
                        etSenderNumber.getText().toString().trim().charAt(0) == '9')) {
            tilSenderNumber.setErrorEnabled(false);
            btLogin.setEnabled(true);
            if (etSenderName.getText().toString() != null &&
                    etSenderName.getText().toString().trim().length() > 0) {
                btCreate.setEnabled(true);
            } else {
                btCreate.setEnabled(false);
            }
        }
        return true;
    }

    /**
     * Returns true whenever the name is non-blank, even if create stays disabled because the
     * number fails.
     */
    private boolean validateSenderName() {
        if (etSenderName.getText().toString().trim().isEmpty()) {
            til_name.setError(getString(R.string.err_msg_name));
            etSenderName.requestFocus();
            btCreate.setEnabled(false);
            return false;
        } else {
            til_name.setErrorEnabled(false);
            // Create needs a number that validateSenderNumber accepts: ten digits, the first 6, 7, 8 or 9.
            if (!UtilMethods.INSTANCE.isValidMobile(etSenderNumber.getText().toString().trim()) || etSenderNumber.getText().toString().trim().charAt(0) < '6') {
                btCreate.setEnabled(false);
            } else {
                btCreate.setEnabled(true);
            }
        }

        return true;
    }

    /**
     * Registration must be in place before outcome messages are posted, or
     * onActivityActivityMessage would miss them.
     */
    @Override
    public void onStart() {
        super.onStart();
        //Register for Events
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so this activity no longer receives bus messages
        // once it is being torn down.
        GlobalBus.getBus().unregister(this);

        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Dispatches on the message text, ignoring case. For the login and verify messages, getFrom
     * carries the sender number.
     */
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        // Switches to create mode with the number prefilled. setChecked does not fire the radio's
        // click listener, which is why these visibility changes are made directly instead of
        // calling showCreate. Setting the number also re-runs its validator.
        if (message.getMessage().equalsIgnoreCase("senderLoginFail")) {
            btCreate.setVisibility(View.VISIBLE);
            btLogin.setVisibility(View.GONE);
            etSenderNumber.setText(message.getFrom());
            tilSenderName.setVisibility(View.VISIBLE);
            radioCreate.setChecked(true);
        }
        else if (message.getMessage().equalsIgnoreCase("senderLogin")) {
            // Both a successful login and a successful OTP verification end in senderLogin with
            // the sender number.
            senderLogin(message.getFrom());
        }
        else if (message.getMessage().equalsIgnoreCase("createSender")) {
            // The payload must be the number and the name joined by a comma. For example
            // "9876543210,Name" gives number "9876543210" and name "Name". A payload with no comma
            // makes parts[1] throw, and a name that contains a comma is cut at it.
            String msg=message.getFrom();
            String []parts=msg.split(",");
            Log.e("create",parts[0]+" , "+parts[1]);
            // Opens the OTP dialog for the number and name taken from the payload.
            otpVerification(parts[0],parts[1]);
        }
        else if (message.getMessage().equalsIgnoreCase("verifySender")) {
            senderLogin(message.getFrom());
        }
        else if (message.getMessage().equalsIgnoreCase("createSender_Failed")) {
            // Clearing the fields fires their watchers, so both empty-field errors show again.
            etSenderName.setText("");
            etSenderNumber.setText("");
            btCreate.setEnabled(false);
        }

    }

    /**
     * Switches to the details panel. The number comes from the message, and everything else comes
     * from the senderInfo preference, which must already hold TABLE JSON. The "" + prefix turns
     * any value into text, and a null field prints as "null".
     */
    public void senderLogin(String number) {
        llCreateSender.setVisibility(View.GONE);
        llDetailSender.setVisibility(View.VISIBLE);
        llbtLoginSender.setVisibility(View.INVISIBLE);
        etSenderNumber.setText("");
        etSenderName.setText("");


        String senderInfo = DMRLogin.this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE).getString(ApplicationConstant.INSTANCE.senderInfoPref, null);
        senderTableInfo = new Gson().fromJson(senderInfo, TABLE.class);
        SenderNumber.setText("" + number);
        SenderName.setText("" + senderTableInfo.getNAME());
        kycText.setText("" + senderTableInfo.getKYC());
        Currency.setText("" + senderTableInfo.getCURRENCY());
        LimitUsed.setText(getResources().getString(R.string.rupiya) + senderTableInfo.getUSED());
        LimitRemaining.setText(getResources().getString(R.string.rupiya) + senderTableInfo.getREMAINING());
    }

    /**
     * Shows the same details as senderLogin, but takes the number from the saved preference. It is
     * used at startup when IsSenderLogin is true.
     */
    public void setCurrentDetail() {
        String senderInfo = this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE).getString(ApplicationConstant.INSTANCE.senderInfoPref, null);
        String senderNumber = this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE).getString(ApplicationConstant.INSTANCE.senderNumberPref, null);
        senderTableInfo = new Gson().fromJson(senderInfo, TABLE.class);

        SenderNumber.setText("" + senderNumber);
        SenderName.setText("" + senderTableInfo.getNAME());
        kycText.setText("" + senderTableInfo.getKYC());
        Currency.setText("" + senderTableInfo.getCURRENCY());
        LimitUsed.setText(getResources().getString(R.string.rupiya) + senderTableInfo.getUSED());
        LimitRemaining.setText(getResources().getString(R.string.rupiya) + senderTableInfo.getREMAINING());
    }

    /**
     * True only when the sender number preference exists and is non-empty. Logout stores an empty
     * string, which counts as signed out.
     */
    public boolean IsSenderLogin() {
        String senderNumber = this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE).getString(ApplicationConstant.INSTANCE.senderNumberPref, null);
        if (senderNumber != null && senderNumber.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the OTP dialog for a new sender. OK sends the number, name and trimmed OTP to
     * VerifySender, along with the loader and this dialog. Cancel closes the dialog, blanks the
     * sender labels and hides the loader.
     */
    public void otpVerification(final String senderNumber,final String senderNamee) {
        LayoutInflater li = (LayoutInflater) DMRLogin.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View otpDialogView = li.inflate(R.layout.verifyotp, null);

        final EditText edOtp = (EditText) otpDialogView.findViewById(R.id.ed_mobile_otp);

        final TextInputLayout tilOtp = otpDialogView.findViewById(R.id.til_mobile_otp);
        final Button okButton = (Button) otpDialogView.findViewById(R.id.okButton);
        Button cancelButton = (Button) otpDialogView.findViewById(R.id.cancelButton);

        final Dialog dialog = new Dialog(DMRLogin.this);
        // Back presses and outside taps do not close the dialog. Only the cancel button, or code
        // holding the dialog, can close it.
        dialog.setCancelable(false);
        dialog.setContentView(otpDialogView);
        // Replaces the window's default background with a transparent one, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SenderName.setText("");
                SenderNumber.setText("");
                if (loader != null && loader.isShowing()) {
                    loader.dismiss();
                }
            }
        });

        edOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any edit clears the OTP error and enables OK. Nothing in this method disables OK
                // again, even if the field is emptied.
                tilOtp.setErrorEnabled(false);
                okButton.setEnabled(true);

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (UtilMethods.INSTANCE.isNetworkAvialable(DMRLogin.this)) {
                    loader.show();
                    loader.setCancelable(false);
                    loader.setCanceledOnTouchOutside(false);
                    UtilMethods.INSTANCE.VerifySender(DMRLogin.this,senderNumber,senderNamee,edOtp.getText().toString().trim(),loader,dialog);
                } else {
                    UtilMethods.INSTANCE.NetworkError(DMRLogin.this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
                }
            }
        });

        dialog.show();
    }

}
