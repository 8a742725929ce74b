/* Stand-in for the fingpay AEPS SDK (outside code that no registry serves): its fingerprint
 * screen. It takes the customer's Aadhaar number, bank IIN and, but for a balance enquiry (TYPE 4),
 * the amount; captures a fingerprint through the RD service app of the scanner chosen on the
 * scanner screen (SCANNER); posts the transaction of TYPE (4 a balance enquiry, else a cash
 * withdrawal) with the captured PID data to the AEPS server as the merchant logged in
 * (MERCHANT_USERID); and hands the outcome back: MESSAGE, RRN, TRANS_TYPE, TRANS_AMOUNT,
 * BALANCE_AMOUNT and TRANS_STATUS. */
package com.tapits.fingpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tapits.fingpay.datacache.DataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FingerPrintScreen extends Activity {
    /** Setting: the AEPS server's address; by default the stand-in on this machine. */
    public static String serverUrl = "http://localhost:8780/AEPS/";
    /** The RD service app of each scanner, by its SCANNER number. */
    private static final String[] SCANNERS = {null, "com.rd.gemalto.com.rdserviceapp", "com.secugen.rdservice", "com.precision.pb510.rdservice",
            "com.mantra.rdservice", "com.scl.rdservice", "com.acpl.registersdk", "com.evolute.rdservice", "com.tatvik.bio.tmf20"};
    private EditText aadhaar, bankIin, amount;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("TYPE", 1);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        aadhaar = field(form, "Aadhaar number");
        bankIin = field(form, "Bank IIN");
        amount = field(form, "Amount");
        amount.setVisibility(type == 4 ? View.GONE : View.VISIBLE);
        Button capture = new Button(this);
        capture.setText("Capture fingerprint");
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                intent.setPackage(SCANNERS[Integer.parseInt(new DataSource(FingerPrintScreen.this).shardPreferences.getValue("SCANNER"))]);
                intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" env=\"P\"/></PidOptions>");
                startActivityForResult(intent, 1);
            }
        });
        form.addView(capture);
        setContentView(form);
    }

    private EditText field(LinearLayout form, String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        form.addView(field);
        return field;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("agentId", new DataSource(this).shardPreferences.getValue("MERCHANT_USERID"));
            body.put("aadhaarNumber", aadhaar.getText().toString().trim());
            body.put("bankIin", bankIin.getText().toString().trim());
            body.put("amount", type == 4 ? "0" : amount.getText().toString().trim());
            body.put("pidXml", data.getStringExtra("PID_DATA"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Request request = new Request.Builder().url(serverUrl + (type == 4 ? "BalanceInquiry" : "CashWithdraw"))
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String answer = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handBack(answer);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FingerPrintScreen.this, "Connection problem, please try again", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void handBack(String answer) {
        try {
            JSONObject record = new JSONArray(answer).getJSONObject(0);
            Intent result = new Intent();
            result.putExtra("MESSAGE", record.getString("Message"));
            result.putExtra("RRN", record.optString("RRN"));
            result.putExtra("TRANS_TYPE", type);
            result.putExtra("TRANS_AMOUNT", record.optDouble("Amount", 0));
            result.putExtra("BALANCE_AMOUNT", record.optDouble("Balance_Details", 0));
            result.putExtra("TRANS_STATUS", "001".equals(record.getString("StatusCode")));
            setResult(RESULT_OK, result);
            finish();
        } catch (JSONException e) {
            Toast.makeText(this, "Unexpected answer from the server", Toast.LENGTH_SHORT).show();
        }
    }
}
