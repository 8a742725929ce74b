/*
 * Shows bank names in a plain list and turns a tap into an activity result. The JSON comes either
 * from the stored preference at start or, when nothing is stored, from a "bankList" bus message
 * after UtilMethods.BankList asks the server. Both paths go through show, which parses the JSON
 * with Gson and keeps the parsed list for the click handler. The bus is registered before the
 * request, so the reply has a subscriber, and it is unregistered in onDestroy.
 */
package com.melvevia.roundpay.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melvevia.roundpay.Api.Object.BankListObject;
import com.melvevia.roundpay.Api.Response.BankListResponse;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The bank picker, started for request code 1: lists the banks of BankList (those stored, else asked
 * for) and returns the one tapped with result code 1 and the extras bankId, bankName, accVerification
 * and shortCode. Back returns nothing.
 */
public class BankListScreen extends AppCompatActivity {

    ListView bankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        bankList = findViewById(R.id.bank_list);
        GlobalBus.getBus().register(this);
        String stored = new Preferences(this).get(ApplicationConstant.INSTANCE.bankListPref);
        // Any stored value skips the request, even one holding no banks; only a null (nothing
        // stored) fetches.
        if (stored != null) {
            show(stored);
        } else {
            UtilMethods.INSTANCE.BankList(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        if (message.getMessage().equals("bankList")) {
            show(message.getFrom());
        }
    }

    private void show(String json) {
        final ArrayList<BankListObject> banks = new Gson().fromJson(json, BankListResponse.class).getBankList();
        // names is filled in the same order as banks, so a list position indexes straight into
        // banks.
        ArrayList<String> names = new ArrayList<>();
        for (BankListObject bank : banks) {
            names.add(bank.getBankName());
        }
        bankList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankListObject bank = banks.get(position);
                // The result code is 1, not RESULT_OK (which is -1), so the caller must test for
                // 1.
                setResult(1, new Intent().putExtra("bankId", bank.getBankId()).putExtra("bankName", bank.getBankName())
                        .putExtra("accVerification", bank.getAccVerification()).putExtra("shortCode", bank.getShortCode()));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
