/*
 * A form that adds a money-transfer beneficiary for the sender number stored in shared
 * preferences. The user enters a name, a mobile number and an account number, and picks a bank
 * from BankListScreen. The bank's accVerification value decides whether a verify button or manual
 * IFSC fields appear. Verify and add requests go through UtilMethods, and their outcomes come back
 * as ActivityActivityMessage events on GlobalBus. A "verifyBene" event fills in the name and sets
 * verified. A "beneAdded" event clears the form and offers a jump to the beneficiary list. Text
 * watchers on the name and account fields turn the add button on or off as the user types.
 */
package com.melvevia.roundpay.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.melvevia.roundpay.DMR.ui.BeneficiaryListScreen;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;
import com.melvevia.roundpay.usefull.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddBeneficiary extends AppCompatActivity implements View.OnClickListener {
    private TextInputLayout tilBenName, tilBenNo, tilBankName, tilAccNo;
    private TextView tvSenderNumber;
    private EditText etBeneficiaryName, etBeneficiaryNumber, etBank, etAccountNumber, etShortIfsc, etIfscCode;
    private Button btAddBeneficiary, btVerify;
    /**
     * verified is sent with the add request; a verify reply sets it to "1" or "0", and it is "0"
     * again after an add. VeriType stays empty until a bank is chosen.
     */
    private String bankId = "", bankName = "", accVerification = "", shortCode = "", verified = "0";
    String VeriType ="";

    /**
     * Read in getIds with a default of null, so a missing preference leaves the sender label empty
     * and sends null as the sender.
     */
    String currentSenderNumber = "";
    CustomLoader loader;

    NativeExpressAdView mAdView;
    VideoController mVideoController;

    private static String LOG_TAG = "EXAMPLE";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_beneficiary_list);
        getAds();
        getIds();


    }

    /**
     * Loads a native ad whose video starts muted. The listener only logs whether the loaded ad
     * carries video. The view is destroyed in onDestroy.
     */
    private void getAds() {
        mAdView = (NativeExpressAdView) findViewById(R.id.adView);
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();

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
                if (mVideoController.hasVideoContent()) {
                    Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                } else {
                    Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

    }

    private void getIds() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Beneficiary");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        tvSenderNumber = (TextView) findViewById(R.id.tv_senderNumber);
        etBeneficiaryName = (EditText) findViewById(R.id.et_beneficiary_name);
        etBeneficiaryNumber = (EditText) findViewById(R.id.et_beneficiary_number);
        etBank = (EditText) findViewById(R.id.et_bank_list);
        etAccountNumber = (EditText) findViewById(R.id.et_accountNumber);
        etShortIfsc = (EditText) findViewById(R.id.et_short_ifscCode);
        etIfscCode = (EditText) findViewById(R.id.et_ifsc);
        tilBenName = (TextInputLayout) findViewById(R.id.til_beneficiary_name);
        tilBenNo = (TextInputLayout) findViewById(R.id.til_beneficiary_number);
        tilBankName = (TextInputLayout) findViewById(R.id.til_banklist);
        tilAccNo = (TextInputLayout) findViewById(R.id.til_bank_account);
        btVerify = (Button) findViewById(R.id.bt_verify);
        btAddBeneficiary = (Button) findViewById(R.id.bt_Add_Beneficiary);

        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Same preference file and key that other screens use for the active sender. The value is
        // read once here and not refreshed while the screen is open.
        currentSenderNumber = this.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE).getString(ApplicationConstant.INSTANCE.senderNumberPref, null);
        tvSenderNumber.setText(currentSenderNumber);
        // Each watcher re-runs a validator after every edit. The returned boolean is ignored; only
        // the side effects on error text and button states matter.
        etBeneficiaryName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateBeneName()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        etBeneficiaryNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateMobileNo()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });


        etAccountNumber.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (!validateAccount()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // The bank field opens a picker instead of taking typed input. That is why it gets a click
        // listener and not a text watcher.
        setListners();
    }

    public void setListners() {
        etBank.setOnClickListener(this);
        btVerify.setOnClickListener(this);
        btAddBeneficiary.setOnClickListener(this);
    }


    /**
     * Verify needs only a non-blank account number. Add also needs a non-blank name and non-empty
     * bankId, bankName and shortCode. Those three fields come from onActivityResult, not from the
     * visible text.
     */
    private boolean validateAccount() {
        if (etAccountNumber.getText().toString().trim().isEmpty()) {
            tilAccNo.setError(getString(R.string.err_msg_account));
            etAccountNumber.requestFocus();
            btVerify.setEnabled(false);
            btAddBeneficiary.setEnabled(false);
            return false;
        } else btVerify.setEnabled(true);
        btAddBeneficiary.setEnabled(true);
        if (etBeneficiaryName.getText().toString() != null && etBeneficiaryName.getText().toString().trim().length() > 0 &&
                bankId != null && bankId.length() > 0 && bankName != null && bankName.length() > 0 &&
                shortCode != null && shortCode.length() > 0) {
            tilAccNo.setErrorEnabled(false);
            btAddBeneficiary.setEnabled(true);

        } else {
            tilAccNo.setErrorEnabled(false);
            btAddBeneficiary.setEnabled(false);
        }
        return true;
    }

    private boolean validateBeneName() {
        // A blank name disables only add; the verify button's state is left to validateAccount.
        if (etBeneficiaryName.getText().toString().trim().isEmpty()) {
            tilBenName.setError(getString(R.string.err_msg_ben_name));
            etBeneficiaryName.requestFocus();
            btAddBeneficiary.setEnabled(false);
            return false;
        }
        // Mirrors the add rule in validateAccount, so add is enabled only after whichever field
        // was edited last finds every other requirement met.
        if (etAccountNumber.getText().toString() != null && etAccountNumber.getText().toString().trim().length() > 0 &&
                bankId != null && bankId.length() > 0 && bankName != null && bankName.length() > 0 &&
                shortCode != null && shortCode.length() > 0) {
            tilBenName.setErrorEnabled(false);
            btAddBeneficiary.setEnabled(true);
        } else {
            tilBenName.setErrorEnabled(false);
            btAddBeneficiary.setEnabled(false);
        }
        return true;
    }

    /**
     * Sets error text only and never changes any button, so an invalid mobile number does not by
     * itself block the add button. The checks run in order: blank, then shorter than 10
     * characters, then UtilMethods.isValidMobile together with a first digit from 6 to 9. For
     * example, "5123456789" fails the third check.
     */
    private boolean validateMobileNo() {

        if (etBeneficiaryNumber.getText().toString().trim().isEmpty()) {
            tilBenNo.setError(getString(R.string.err_msg_mobile));
            return false;
        }
        if (etBeneficiaryNumber.getText() != null && etBeneficiaryNumber.getText().toString().trim().length() < 10) {
            tilBenNo.setError(getString(R.string.err_msg_mobile_length));
            return false;
        }
        if (UtilMethods.INSTANCE.isValidMobile(etBeneficiaryNumber.getText().toString().trim()) &&
                (etBeneficiaryNumber.getText().toString().trim().charAt(0) == '6' ||
                        etBeneficiaryNumber.getText().toString().trim().charAt(0) == '7' ||
                        etBeneficiaryNumber.getText().toString().trim().charAt(0) == '8' ||
                        etBeneficiaryNumber.getText().toString().trim().charAt(0) == '9')) {

        } else {
            tilBenNo.setError(getString(R.string.err_msg_valid_mobile));
            return false;
        }


        // Every earlier failure has already returned, so this repeated condition only confirms the
        // same checks before clearing the error. Both paths return true.
        if (etBeneficiaryNumber.getText() != null && etBeneficiaryNumber.getText().toString().trim().length() > 0 && UtilMethods.INSTANCE.isValidMobile(etBeneficiaryNumber.getText().toString().trim()) &&
                etBeneficiaryNumber.getText().toString().trim().length() >= 10 && (etBeneficiaryNumber.getText().toString().trim().charAt(0) == '6' ||
                etBeneficiaryNumber.getText().toString().trim().charAt(0) == '7' || etBeneficiaryNumber.getText().toString().trim().charAt(0) == '8' ||
                etBeneficiaryNumber.getText().toString().trim().charAt(0) == '9')) {
            tilBenNo.setErrorEnabled(false);
            return true;
        }
        return true;
    }


    public void hitApi() {
        if (UtilMethods.INSTANCE.isNetworkAvialable(AddBeneficiary.this)) {
            // The loader is made non-cancellable so the user cannot dismiss it while the request
            // is pending. It is also passed into the call.
            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            // The bank code is built from the short code plus the typed IFSC remainder. With
            // account "12345", short code "ABCD" and typed "0001234", benBank is "ABCD0001234" and
            // the account parameter is "12345_ABCD0001234". When the IFSC fields are hidden,
            // benBank is just the short code.
            String benBank = etShortIfsc.getText().toString().trim() + etIfscCode.getText().toString().trim();
            UtilMethods.INSTANCE.AddBeneficiary1(AddBeneficiary.this, currentSenderNumber, etBeneficiaryName.getText().toString().trim(), etBeneficiaryNumber.getText().toString().trim(), etAccountNumber.getText().toString().trim() + "_" + benBank, benBank, verified, bankId, VeriType, loader);
        } else {
            UtilMethods.INSTANCE.NetworkError(AddBeneficiary.this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
        }
    }


    public void hitVerifyApi() {
        if (UtilMethods.INSTANCE.isNetworkAvialable(AddBeneficiary.this)) {
            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            // Verification sends the bank's shortCode, not the typed IFSC fields. The reply
            // arrives later as a "verifyBene" event, not as a return value.
            UtilMethods.INSTANCE.VerifyBeneficiary(AddBeneficiary.this, currentSenderNumber, etAccountNumber.getText().toString().trim(), shortCode, loader);
        } else {
            UtilMethods.INSTANCE.NetworkError(AddBeneficiary.this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
        }
    }

    private void showConfirmationPopUp() {
        final Dialog dialog = new Dialog(AddBeneficiary.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.confirmation_popup);
        dialog.show();
        TextView tvYes = (TextView) dialog.findViewById(R.id.tv_yes);
        TextView tvNo = (TextView) dialog.findViewById(R.id.tv_no);

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes whether or not validation passes. On failure, the user is left
                // with the field errors that validationVerifyBeneficiary set.
                if (validationVerifyBeneficiary("") == 0) {
                    hitVerifyApi();

                }
                dialog.dismiss();
            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v == etBank) {
            // Request code 1 is the only one onActivityResult handles.
            startActivityForResult(new Intent(AddBeneficiary.this, BankListScreen.class), 1);
        }
        if (v == btAddBeneficiary) {
            hitApi();

        }
        if (v == btVerify) {

            showConfirmationPopUp();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must reply with result code 1. A cancelled pick arrives with RESULT_CANCELED
        // (0) and is ignored, which also avoids reading extras from the null data it usually
        // carries.
        if (resultCode == 1 && requestCode == 1) {
            bankId = data.getExtras().getString("bankId");
            bankName = data.getExtras().getString("bankName");
            accVerification = data.getExtras().getString("accVerification");
            shortCode = data.getExtras().getString("shortCode");
            etBank.setText("" + bankName);

            if (shortCode != null && shortCode.length() > 0) {
                etShortIfsc.setText("" + shortCode);
            } else {
                etShortIfsc.setText("");
            }
            // "Yes" in any letter case means the bank supports account verification. The verify
            // button appears, VeriType becomes "acc_bankcode" and the manual IFSC fields are
            // hidden. Any other value selects "acc_ifsc" and asks for the IFSC to be typed.
            if (accVerification.equalsIgnoreCase("Yes")) {
                btVerify.setVisibility(View.VISIBLE);
                VeriType = "acc_bankcode";
                etIfscCode.setEnabled(false);
                etShortIfsc.setVisibility(View.GONE);
                etIfscCode.setVisibility(View.GONE);
            } else {
                VeriType = "acc_ifsc";
                btVerify.setVisibility(View.GONE);
                etIfscCode.setEnabled(true);
                etShortIfsc.setVisibility(View.VISIBLE);
                etIfscCode.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            // The subscription lasts from onStart until onDestroy, so replies that arrive while
            // the activity is stopped still reach the handler below.
            GlobalBus.getBus().register(this);
        }


    }

    @Override
    public void onDestroy() {
        GlobalBus.getBus().unregister(this);
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Uses EventBus's default thread mode, which runs on the posting thread. Because the handler
     * changes views, posts must come from the main thread. For "beneAdded", getFrom carries the
     * status text. For "verifyBene", it carries the account holder name, and empty or null means
     * no name was found.
     */
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage event) {

        if (event.getMessage().equalsIgnoreCase("beneAdded")) {
            setBlankValues();
            new SweetAlertDialog(AddBeneficiary.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                    .setContentText(event.getFrom())
                    .setTitleText("Status-")
                    .setCustomImage(R.drawable.ic_check_circle_black_24dp)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            Utils.goOtherActivity(AddBeneficiary.this, BeneficiaryListScreen.class);
                            sDialog.dismiss();
                        }
                    }).show();
        } else if (event.getMessage().equalsIgnoreCase("verifyBene")) {
            if (event.getFrom() != null && event.getFrom().length() > 0) {

                etBeneficiaryName.setText("" + event.getFrom());
                // Marks the name as verified for the next add request. Any later manual edit to
                // the name does not reset this flag.
                verified = "1";
            } else {
                etBeneficiaryName.setText("");
                verified = "0";
            }

        }
    }

    /**
     * bankId, bankName, shortCode and VeriType are not reset. The text watchers can therefore
     * re-enable add as soon as a name and account number are typed again, even though the bank
     * field now looks empty.
     */
    private void setBlankValues() {
        etAccountNumber.setText("");
        etBeneficiaryName.setText("");
        etBeneficiaryNumber.setText("");
        etIfscCode.setText("");
        etShortIfsc.setText("");
        etBank.setText("");
        etShortIfsc.setVisibility(View.GONE);
        etIfscCode.setVisibility(View.GONE);
        btVerify.setVisibility(View.GONE);
        btAddBeneficiary.setEnabled(false);
        verified = "0";
    }

    /**
     * Counts failing fields without stopping at the first one, so both fields can show an error at
     * once. When both fail, focus ends on the bank field because it is checked last. The caller
     * proceeds only when the count is 0.
     */
    public int validationVerifyBeneficiary(String mobileNo) {
        int err = 0;
        try {

            if (etAccountNumber.getText() == null || etAccountNumber.getText().toString().trim().length() <= 0) {
                err++;
                etAccountNumber.setError(getResources().getString(R.string.err_msg_account));
                etAccountNumber.requestFocus();
            }
            if (etBank.getText() == null || etBank.getText().toString().trim().length() <= 0) {
                err++;
                etBank.setError(getResources().getString(R.string.err_msg_bank));
                etBank.requestFocus();
            }
        } catch (Exception e) {
            Log.v("Error", e.getMessage());
        }
        return err;

    }

}
