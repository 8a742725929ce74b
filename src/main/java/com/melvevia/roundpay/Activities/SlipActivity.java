/*
 * Shows a receipt for one money transfer from string extras put by the report adapter, and lets
 * the user share it as an image. onCreate inflates the layout, then getIds reads every extra,
 * fills the text views and maps the channel code to a transfer-mode label. Sharing captures the
 * whole window as a bitmap and writes it as a PNG to external storage. Only if that write succeeds
 * does it open a share chooser with the file attached through UtilMethods.
 */
package com.melvevia.roundpay.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.UtilMethods;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SlipActivity extends AppCompatActivity {

    TextView tvSenderNo,tvOutletName,tvAccountNo,tvTransactionId,tvBankRefNo,tvDate,tvBankName,tvVia,tvAmount,tvShare,tvName,tvOutletMobile,tvEmail;
    LinearLayout llVia;
    RelativeLayout rlCancel;
    /**
     * These defaults are replaced in getIds by the intent's values; a key that is absent gives
     * null.
     */
    String amount="",senderMobileNo="",outletname="",AccNo="",transaction_id="",liveID="",date="",BankName="",Channel="",Name="",MobileNo="",Email="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmr_report_print_popup);
        getIds();
    }

    private void getIds() {
        // Each value is read with getString, matching the string extras DMRReportAdapter puts, so
        // a record field that was null arrives as the text "null".
        amount=getIntent().getExtras().getString("amount");
        senderMobileNo=getIntent().getExtras().getString("senderMobileNo");
        AccNo=getIntent().getExtras().getString("AccNo");
        transaction_id=getIntent().getExtras().getString("transaction_id");
        liveID=getIntent().getExtras().getString("liveID");
        date=getIntent().getExtras().getString("date");
        BankName=getIntent().getExtras().getString("BankName");
        Channel=getIntent().getExtras().getString("Channel");

        outletname=getIntent().getExtras().getString("outletname");
        Name=getIntent().getExtras().getString("name");
        MobileNo=getIntent().getExtras().getString("mobile_no");
        Email=getIntent().getExtras().getString("email");


        rlCancel=findViewById(R.id.rl_cancel);
        llVia=findViewById(R.id.ll_via);

        // Cancel only finishes this screen, returning to the screen below it.
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvAmount=findViewById(R.id.tv_amount);
        tvSenderNo=findViewById(R.id.tv_sender_no);
        tvOutletName=findViewById(R.id.tv_outlet_name);
        tvAccountNo=findViewById(R.id.tv_account_no);
        tvTransactionId=findViewById(R.id.tv_transaction_id);
        tvBankRefNo=findViewById(R.id.tv_Bank_ref_no);
        tvDate=findViewById(R.id.tv_date);
        tvBankName=findViewById(R.id.tv_bank_name);
        tvVia=findViewById(R.id.tv_via);
        tvShare=findViewById(R.id.tv_share);
        tvName=findViewById(R.id.tv_name);
        tvOutletMobile=findViewById(R.id.tv_outlet_mobile);
        tvEmail=findViewById(R.id.tv_email_id);

        tvAmount.setText(amount);
        tvSenderNo.setText(senderMobileNo);
        tvOutletName.setText(outletname);
        tvName.setText(Name);
        tvOutletMobile.setText(MobileNo);
        tvEmail.setText(Email);
        tvAccountNo.setText(AccNo);
        tvTransactionId.setText(transaction_id);
        tvBankRefNo.setText(liveID);

        // Keeps the part before "T", so a "yyyy-MM-ddTHH:mm:ss" value shows only yyyy-MM-dd; a
        // value without "T" shows whole.
        String[] dateParts = date.split("T");
        tvDate.setText(dateParts[0]);
        tvBankName.setText(BankName);
        // Channel "2" shows IMPS and "1" shows NEFT; any other text, including "null" from a
        // missing value, hides the whole via row.
        if (Channel.equalsIgnoreCase("2")) {
            tvVia.setText("IMPS");
        } else if (Channel.equalsIgnoreCase("1")) {
            tvVia.setText("NEFT");
        } else {
            llVia.setVisibility(View.GONE);
        }

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareit();
            }
        });

    }

    public void shareit() {

    // The decor view's root spans the full window, so the image holds everything drawn in the
    // window, not only the receipt layout.
    View v1 = getWindow().getDecorView().getRootView();
    v1.setDrawingCacheEnabled(true);
    // The cache is copied into a new bitmap before caching is turned off, because turning it off
    // releases the cached bitmap.
    Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
    v1.setDrawingCacheEnabled(false);

    saveBitmap(bitmap);

}
    /**
     * The file is named from local time as yyyyMMdd_HHmmss.png in the external storage root, so
     * two shares in the same second write to the same file. The share sheet opens only after a
     * successful write; failures are only logged.
     */
    public void saveBitmap(Bitmap bitmap) {
        Log.v("first", "first");
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        Date now = new Date();
        String timeStamp = timeStampFormat.format(now);
        String filename = Environment.getExternalStorageDirectory().toString() + "/" + timeStamp +".png";
        File imagePath = new File(filename);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            try {
                // The quality of 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                fos.close();
            }
            Log.v("first", "second");

              // Reached only when writing and closing both succeeded.
              sendMail(filename);

        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }
    public void sendMail(String path) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Money Transaction");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Receipt");
        emailIntent.setType("image/png");
        // From Android 7 the file goes out as a content URI of the app's FileProvider (a file URI
        // handed to another app throws), readable by the app chosen.
        emailIntent.putExtra(Intent.EXTRA_STREAM, UtilMethods.INSTANCE.uriForOtherApp(this, new File(path)));
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lets the user pick the receiving app on every share.
        startActivity(Intent.createChooser(emailIntent, "Share via PayApp..."));
    }


}
