package com.melvevia.roundpay.AEPS2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvevia.roundpay.R;
import com.tapits.fingpay.datacache.DataSource;

/**
 * The AEPS 2 entry, started by Home for result with the merchant's login and the device's IMEI.
 * It keeps the merchant for the fingerprint SDK, lets the user choose the transaction (TYPE 2
 * cash withdrawal, 4 balance enquiry) and opens the scanner choice, which hands its result on:
 * Home gets the fingerprint screen's result.
 */
public class HomeScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps2_home_screen);
        new DataSource(this).shardPreferences.set("MERCHANT_USERID", getIntent().getStringExtra("MERCHANT_USERID"));
        findViewById(R.id.btn_cash_withdrawal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner(2);
            }
        });
        findViewById(R.id.btn_balance_enquiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner(4);
            }
        });
    }

    private void openScanner(int type) {
        // ScannerScreen stays open only while the flow is at the scanner step
        getSharedPreferences("flag_AEPS2", MODE_PRIVATE).edit().putString("flag", "1").apply();
        Intent intent = new Intent(this, ScannerScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("TYPE", type);
        intent.putExtra("SUPER_MERCHANTID", getIntent().getStringExtra("SUPER_MERCHANTID"));
        intent.putExtra("IMEI", getIntent().getStringExtra("IMEI"));
        intent.putExtra("IS_IRIS", false);
        startActivity(intent);
        finish();
    }
}
