/*
 * Parses the "bank_response" JSON once in onCreate and keeps two things. The raw string is passed
 * on to BankDetailList when the bank field is tapped; the parsed details supply RequestedTo for
 * the spinner and Table1 to resolve the picked bank. The pick comes back as a "select_bank" bus
 * message carrying a bank id. Submit checks the bank, amount, transaction id and network in that
 * order, then calls UtilMethods.PaymentRequest behind a non-cancelable loader. A "paymentRequest"
 * message clears the amount and transaction id, keeping the bank and recipient.
 */
package com.melvevia.roundpay.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.melvevia.roundpay.Api.Object.BankDetailBank;
import com.melvevia.roundpay.Api.Object.BankDetailUser;
import com.melvevia.roundpay.Api.Response.BankDetailResponse;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The fund request: money paid into one of the company's accounts (the "bank_response" extra,
 * BankDetailResponse JSON; picked in BankDetailList) is asked for, with the bank's transaction id,
 * from the upline or the company, for the prepaid or the utility wallet (PaymentRequest).
 */
public class PaymentRequest extends AppCompatActivity implements View.OnClickListener {

    String response;
    BankDetailResponse details;
    /**
     * bank stays null until a "select_bank" message matches an id in Table1, and submit is refused
     * while it is null.
     */
    BankDetailBank bank;
    EditText etBank, etAmount, etTransactionId;
    Spinner spRequestedTo;
    RadioButton radioUtility;
    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.payment_request);
        response = getIntent().getStringExtra("bank_response");
        details = new Gson().fromJson(response, BankDetailResponse.class);
        etBank = findViewById(R.id.et_bank);
        etAmount = findViewById(R.id.et_amount);
        etTransactionId = findViewById(R.id.et_transaction_id);
        radioUtility = findViewById(R.id.radio_utility);
        spRequestedTo = findViewById(R.id.sp_requested_to);
        // names follows the order of RequestedTo, so at submit the spinner's selected position
        // indexes the same user.
        ArrayList<String> names = new ArrayList<>();
        for (BankDetailUser user : details.getRequestedTo()) {
            names.add(user.getName());
        }
        spRequestedTo.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        etBank.setOnClickListener(this);
        findViewById(R.id.bt_request).setOnClickListener(this);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loader.setCancelable(false);
        GlobalBus.getBus().register(this);
    }

    @Override
    public void onClick(View v) {
        // The bank field and the request button share this listener. A click on the field only
        // opens the picker and never submits.
        if (v == etBank) {
            startActivity(new Intent(this, BankDetailList.class).putExtra("bank_response", response));
        } else if (bank == null) {
            etBank.setError(getString(R.string.err_msg_bank));
        } else if (etAmount.getText().toString().trim().isEmpty()) {
            etAmount.setError(getString(R.string.err_msg_amount));
        } else if (etTransactionId.getText().toString().trim().isEmpty()) {
            etTransactionId.setError(getString(R.string.err_msg_transaction_id));
        } else if (UtilMethods.INSTANCE.isNetworkAvialable(this)) {
            loader.show();
            // Wallet "2" is sent when the utility radio is checked, "1" otherwise. Amount and
            // transaction id go trimmed, and the recipient is the RequestedTo user at the
            // spinner's position.
            UtilMethods.INSTANCE.PaymentRequest(this, bank.getAccountNo(), etTransactionId.getText().toString().trim(),
                    etAmount.getText().toString().trim(), radioUtility.isChecked() ? "2" : "1",
                    details.getRequestedTo().get(spRequestedTo.getSelectedItemPosition()).getId(), loader);
        } else {
            UtilMethods.INSTANCE.NetworkError(this, getString(R.string.err_msg_network_title), getString(R.string.err_msg_network));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        if (message.getMessage().equals("select_bank")) {
            for (BankDetailBank each : details.getTable1()) {
                // Every bank is compared, so with duplicate ids the last match wins. An id that
                // matches none leaves the earlier choice and the field unchanged.
                if (each.getId().equals(message.getFrom())) {
                    bank = each;
                    etBank.setText(each.getBankName() + "  " + each.getAccountNo());
                    etBank.setError(null);
                }
            }
        } else if (message.getMessage().equals("paymentRequest")) {
            etAmount.setText("");
            etTransactionId.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
