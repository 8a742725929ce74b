/*
 * Login screen that runs in two stages. The first click checks the mobile and password and calls
 * secureLogin. The reply comes back as a "login" GlobalBus message. A reply without an OTP is kept
 * at once. A reply with an OTP is held in pending, and each later click only compares the entered
 * code with it. An "otp" message puts a code read from SMS into the OTP field.
 */
package com.melvevia.roundpay.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.melvevia.roundpay.Login.dto.LoginResponse;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mobile and password are sent to the server (secureLogin). An accepted login is stored and opens
 * MainActivity; when the reply asks for the login OTP, the OTP field opens and the code, typed or
 * read from the SMS by IncomingSms, must match before the login is kept.
 */
public class Login extends AppCompatActivity implements View.OnClickListener {

    EditText etMobile, etPassword, etOtp;
    CustomLoader loader;
    /**
     * Non-null means the OTP stage. Nothing on this screen clears it, so once it is set the button
     * only checks OTPs.
     */
    LoginResponse pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etMobile = findViewById(R.id.et_mobile);
        etPassword = findViewById(R.id.et_password);
        etOtp = findViewById(R.id.et_otp);
        findViewById(R.id.btn_login).setOnClickListener(this);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loader.setCancelable(false);
        GlobalBus.getBus().register(this);
    }

    @Override
    public void onClick(View v) {
        if (pending != null) {
            // The code is checked on the device against the OTP in the held reply, after trimming
            // the input.
            if (etOtp.getText().toString().trim().equals(pending.getOTP())) {
                keep(pending);
            } else {
                etOtp.setError(getString(R.string.err_msg_otp));
            }
            return;
        }
        // Checks run in order and stop at the first failure. For example "5123456789" passes the
        // empty and length checks but fails because its first digit is below 6.
        String mobile = etMobile.getText().toString().trim();
        if (mobile.isEmpty()) {
            etMobile.setError(getString(R.string.err_msg_mobile));
        } else if (mobile.length() != 10) {
            etMobile.setError(getString(R.string.err_msg_mobile_length));
        } else if (!UtilMethods.INSTANCE.isValidMobile(mobile) || mobile.charAt(0) < '6') {
            etMobile.setError(getString(R.string.err_msg_valid_mobile));
        } else if (etPassword.getText().toString().isEmpty()) {
            etPassword.setError(getString(R.string.err_msg_password));
        } else if (!UtilMethods.INSTANCE.isNetworkAvialable(this)) {
            UtilMethods.INSTANCE.NetworkError(this, getString(R.string.err_msg_network_title), getString(R.string.err_msg_network));
        } else {
            UtilMethods.INSTANCE.secureLogin(this, mobile, etPassword.getText().toString(), loader);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        // Here the key is in getFrom and the JSON is in getMessage.
        if (message.getFrom().equals("login")) {
            LoginResponse response = new Gson().fromJson(message.getMessage(), LoginResponse.class);
            // A null or empty OTP skips the OTP stage.
            if (response.getOTP() == null || response.getOTP().isEmpty()) {
                keep(response);
            } else {
                pending = response;
                // Locking the fields keeps the mobile and password that keep() saves the same as
                // the ones that were sent.
                etMobile.setEnabled(false);
                etPassword.setEnabled(false);
                etOtp.setVisibility(View.VISIBLE);
            }
        } else if (message.getFrom().equals("otp")) {
            // An SMS code only fills the field; the user still presses the button to confirm it.
            etOtp.setText(message.getMessage());
        }
    }

    private void keep(LoginResponse response) {
        // The credentials are read from the fields at this moment and saved together with the
        // server reply.
        UtilMethods.INSTANCE.setLoginPref(this, etMobile.getText().toString().trim(), etPassword.getText().toString(), response);
        Intent intent = new Intent(this, MainActivity.class);
        // finish() removes the login screen, so Back from MainActivity does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
