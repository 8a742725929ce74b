/*
 * Requests the transfer list with UtilMethods.DMRTransaction behind a non-cancelable loader. On
 * the "dmrReport" bus message it parses the reply with Gson and hands the transactions, with this
 * activity, to DMRReportAdapter. The no-data view is shown when the list is empty. The bus
 * subscription lasts from onCreate until onDestroy.
 */
package com.melvevia.roundpay.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.gson.Gson;
import com.melvevia.roundpay.Activities.Adapter.DMRReportAdapter;
import com.melvevia.roundpay.Api.Object.DMRTransactions;
import com.melvevia.roundpay.Api.Response.DMRReportResponse;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/** The user's money transfers (DMRTransaction) in DMRReportAdapter, whose rows dispute or print one. */
public class DMRReport extends AppCompatActivity {

    RecyclerView recyclerView;
    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.dmr_report);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loader.setCancelable(false);
        // The bus is registered before the request, so the reply message finds a subscriber.
        GlobalBus.getBus().register(this);
        loader.show();
        UtilMethods.INSTANCE.DMRTransaction(this, "", "", "", loader);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        if (message.getMessage().equals("dmrReport")) {
            ArrayList<DMRTransactions> transactions = new Gson().fromJson(message.getFrom(), DMRReportResponse.class).getDMRTransactions();
            // Each reply replaces the adapter, so the list reflects the last message received.
            recyclerView.setAdapter(new DMRReportAdapter(transactions, this));
            // noData is set on every reply, so a later reply that has rows hides it again.
            findViewById(R.id.noData).setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
