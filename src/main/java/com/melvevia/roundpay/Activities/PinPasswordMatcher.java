/*
 * Checks that the PIN field is not blank, then, when online, sends the trimmed PIN with
 * UtilMethods.MatchPin behind a non-cancelable loader; offline, it shows a network error instead.
 * Only the "pinMatched" bus message sets a result, so leaving any other way gives the caller
 * RESULT_CANCELED.
 */
package com.melvevia.roundpay.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The transaction-PIN gate, started for request code 3: the typed PIN is matched by the server, and a
 * match returns result code 3 with the extra "flag" true. A wrong PIN is shown and may be typed again.
 */
public class PinPasswordMatcher extends AppCompatActivity implements View.OnClickListener {

    EditText etPin;
    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_password_matcher);
        etPin = findViewById(R.id.et_pin);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loader.setCancelable(false);
        // Registered in onCreate, so the reply to any submit is received until onDestroy
        // unregisters it.
        GlobalBus.getBus().register(this);
    }

    @Override
    public void onClick(View v) {
        // Blank or space-only input is refused before any request is made.
        if (etPin.getText().toString().trim().isEmpty()) {
            etPin.setError(getString(R.string.err_msg_pin));
        } else if (UtilMethods.INSTANCE.isNetworkAvialable(this)) {
            loader.show();
            UtilMethods.INSTANCE.MatchPin(this, etPin.getText().toString().trim(), loader);
        } else {
            UtilMethods.INSTANCE.NetworkError(this, getString(R.string.err_msg_network_title), getString(R.string.err_msg_network));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        if (message.getMessage().equals("pinMatched")) {
            // The caller must test for result code 3, not RESULT_OK, and may read the boolean
            // "flag" extra.
            setResult(3, new Intent().putExtra("flag", true));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
