/*
 * Drives the wallet top-up as a chain of bus messages and calls. A tap on the add-money button
 * asks UtilMethods.GetCheckSum for a signed order, which comes back as the "checksum" message. pay
 * then posts that order to the gateway and hands the gateway's answer to
 * UtilMethods.paytmresponse. A credited payment leads to a balance refresh, which arrives as the
 * "balance" message. One loader is shown and dismissed across these steps, and the bus
 * subscription lives from onCreate to onDestroy.
 */
package com.melvevia.roundpay.Paytm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvevia.roundpay.Api.Response.BalanceCheckResponse;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds money to the wallet (Home's "add money" tile): the backend signs an order of the amount typed
 * (GetCheckSum), the payment gateway (ApplicationConstant.gatewayUrl) takes the payment, and its answer goes
 * to the backend (paytmresponse), which credits the wallet for a paid one; the balance shown is refreshed.
 */
public class MerchantActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so every instance of this screen sends through the same OkHttp client and its
     * connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    EditText etAmount;
    TextView tvBalance;
    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.topup_title);
        etAmount = findViewById(R.id.et_amount);
        tvBalance = findViewById(R.id.tv_balance);
        // Shows the balance last stored under balancePref straight away; null means none has been
        // stored yet, and the layout's text is left as it is.
        showBalance(getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE)
                .getString(ApplicationConstant.INSTANCE.balancePref, null));
        findViewById(R.id.bt_add_money).setOnClickListener(this);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loader.setCancelable(false);
        // Registered only after the views and the loader exist, because a message may reach the
        // subscriber as soon as it is registered.
        GlobalBus.getBus().register(this);
    }

    @Override
    public void onClick(View v) {
        String amount = etAmount.getText().toString().trim();
        // An empty amount never reaches the backend; a non-empty one goes on as typed, since no
        // number check is made here.
        if (amount.isEmpty()) {
            etAmount.setError(getString(R.string.err_msg_amount));
        } else if (UtilMethods.INSTANCE.isNetworkAvialable(this)) {
            // GetCheckSum's send dismisses this loader when the backend answers, whether it signs
            // the order or not.
            loader.show();
            UtilMethods.INSTANCE.GetCheckSum(this, amount, loader);
        } else {
            UtilMethods.INSTANCE.NetworkError(this, getString(R.string.err_msg_network_title), getString(R.string.err_msg_network));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        // The key is in getMessage and the payload in getFrom, because UtilMethods.post builds the
        // message as (key, payload); any other key is ignored.
        if (message.getMessage().equals("checksum")) {
            pay(new Gson().fromJson(message.getFrom(), BalanceCheckResponse.class));
        } else if (message.getMessage().equals("balance")) {
            showBalance(message.getFrom());
        }
    }

    /** Pays the signed order at the gateway and reports its answer to the backend. */
    private void pay(BalanceCheckResponse order) {
        // Shown again because GetCheckSum already dismissed it; the gateway failure path or
        // paytmresponse closes it.
        loader.show();
        FormBody form = new FormBody.Builder().add("MID", order.getMID()).add("ORDER_ID", order.getORDER_ID())
                .add("CUST_ID", order.getCUST_ID()).add("TXN_AMOUNT", order.getTXN_AMOUNT())
                .add("CHECKSUMHASH", order.getCHECKSUMHASH()).build();
        client.newCall(new Request.Builder().url(ApplicationConstant.INSTANCE.gatewayUrl + "pay").post(form).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader.dismiss();
                        UtilMethods.INSTANCE.Error(MerchantActivity.this, "" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the worker thread, keeping the network read off
                // the main thread; each field arrives as a string, and paytmresponse sends any
                // missing one as "".
                final Map<String, String> answer = new Gson().fromJson(response.body().string(),
                        new TypeToken<Map<String, String>>() {
                        }.getType());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loader is still showing here; paytmresponse's send closes it when
                        // the backend answers.
                        UtilMethods.INSTANCE.paytmresponse(MerchantActivity.this, answer, loader);
                    }
                });
            }
        });
    }

    private void showBalance(String json) {
        if (json != null) {
            // Expects the BalanceCheckResponse JSON that keep stores and BalanceCheck posts; it
            // shows the rupiya string, a space and PrepaidWallet.
            tvBalance.setText(getString(R.string.rupiya) + " " + new Gson().fromJson(json, BalanceCheckResponse.class).getPrepaidWallet());
        }
    }

    @Override
    protected void onDestroy() {
        // Without this the bus would keep a reference to the destroyed screen and keep delivering
        // messages to it.
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
