package org.briradex.aepslib;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import maha.AepsConstants;
import maha.AepsSession;

import org.briradex.aepslib.Aeps.BalanceInquiryActivity;
import org.briradex.aepslib.Aeps.CashWithdrawActivity;

/**
 * The AEPS library's entry, started by Home for result with the agent's keys and ids (saltKey,
 * secretKey, BcId, UserId, bcEmailId, Phone1, cpid). It opens the agent's session, takes the
 * customer's name and mobile number and opens the cash withdrawal or the balance inquiry with the
 * PID options of each fingerprint device. Their result goes back to Home as it comes, always with
 * a data Intent that names the TransactionType; leaving the dashboard itself cancels.
 */
public class DashboardActivity extends AppCompatActivity {
    /** One fingerprint of the UIDAI RD service in XML, production environment. */
    private static final String PID_OPTIONS = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" env=\"P\"/></PidOptions>";
    private EditText customerName, mobile;
    private String transactionType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_dashboard);
        customerName = findViewById(R.id.et_customer_name);
        mobile = findViewById(R.id.edit_mobile_verify);
        Location location = lastLocation();
        Intent intent = getIntent();
        AepsSession.getInstance().start(intent.getStringExtra("UserId"), intent.getStringExtra("BcId"), intent.getStringExtra("cpid"),
                intent.getStringExtra("secretKey"), location == null ? "0.0" : "" + location.getLatitude(),
                location == null ? "0.0" : "" + location.getLongitude());
        findViewById(R.id.cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_cash_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(CashWithdrawActivity.class);
            }
        });
        findViewById(R.id.btn_balance_inquiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(BalanceInquiryActivity.class);
            }
        });
    }

    private Location lastLocation() {
        try {
            return ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    private void open(Class<?> screen) {
        transactionType = screen.getSimpleName();
        Intent intent = new Intent(this, screen);
        for (String device : new String[]{"mantraData", "morphoData", "secureGenData", "tatvikData", "starTekData"}) {
            intent.putExtra(device, PID_OPTIONS);
        }
        intent.putExtra("customerName", customerName.getText().toString().trim());
        intent.putExtra("edit_mobile_verify", mobile.getText().toString().trim());
        intent.putExtra("TransactionType", transactionType);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handBack(resultCode, data == null ? new Intent() : data);
    }

    @Override
    public void onBackPressed() {
        handBack(RESULT_CANCELED, new Intent());
    }

    private void handBack(int resultCode, Intent data) {
        if (!data.hasExtra("StatusCode")) {
            data.putExtra("StatusCode", AepsConstants.CANCEL_STATUS_CODE);
            data.putExtra("Message", AepsConstants.CANCEL_MESSAGE);
        }
        if (data.getStringExtra("TransactionType") == null) {
            data.putExtra("TransactionType", transactionType);
        }
        setResult(resultCode, data);
        finish();
    }
}
