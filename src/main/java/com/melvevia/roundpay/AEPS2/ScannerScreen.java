/*
 * Lets the user pick a fingerprint scanner type, stores the pick as a code "1" to "8" under
 * "SCANNER" in DataSource's preferences, and moves on to FingerPrintScreen once the matching RD
 * service app is installed. onCreate checks the last stored pick again and reads TYPE,
 * SUPER_MERCHANTID, IMEI and IS_IRIS from the launching intent. next() forwards the first three
 * and always sends IS_IRIS as false. The "flag_AEPS2" preference ties this screen to the rest of
 * the flow: onResume closes the screen unless it reads "1", and next() writes "2" just before
 * handing off.
 */
package com.melvevia.roundpay.AEPS2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.melvevia.roundpay.R;
import com.tapits.fingpay.FingerPrintScreen;
import com.tapits.fingpay.datacache.DataSource;
import com.tapits.fingpay.utils.Utils;

public class ScannerScreen extends Activity {
    private Context context;
    private DataSource dataSource;
    private Button nextBtn;
    private RadioGroup radioGroup;
    int type;
    private String superMerchId, imei;
    boolean isIris;


    @Override
    protected void onResume() {
        super.onResume();

        // Close this screen unless the AEPS2 flow is still at the scanner selection step
        String flag = this.getSharedPreferences("flag_AEPS2", MODE_PRIVATE).getString("flag", "");
        // The default "" also counts as not "1", so a missing preference closes the screen as
        // well.
        if (!flag.equals("1")){
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanner_screen);
        context = this;
        dataSource = new DataSource(context);

        radioGroup = (RadioGroup) findViewById(R.id.rg_scanner);
        nextBtn = (Button) findViewById(R.id.btn_next);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

        // Re-checks the option saved by an earlier next() so the user can simply press done.
        // Stored "4" checks the fourth option in this chain. An unknown or missing value leaves
        // nothing checked, so next() asks the user to select a scanner.
        String scannerType = dataSource.shardPreferences.getValue("SCANNER");
        if(Utils.isValidString(scannerType)){
          if (scannerType.equalsIgnoreCase("1")){
                radioGroup.check(R.id.rb_three_m);
            }else if(scannerType.equalsIgnoreCase("2")){
                radioGroup.check(R.id.rb_secugen);
            }else if(scannerType.equalsIgnoreCase("3")){
                radioGroup.check(R.id.rb_precision);
            }else if(scannerType.equalsIgnoreCase("4")){
                radioGroup.check(R.id.rb_mantra);
            }else if(scannerType.equalsIgnoreCase("5")){
                radioGroup.check(R.id.rb_morpho);
            }else if(scannerType.equalsIgnoreCase("6")){
                radioGroup.check(R.id.rb_startek);
            }else if(scannerType.equalsIgnoreCase("7")){
                radioGroup.check(R.id.rb_evolute);
            }else if(scannerType.equalsIgnoreCase("8")){
                radioGroup.check(R.id.rb_tatvik);
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            // TYPE falls back to 1 when the caller did not supply it. The two string extras stay
            // null if absent and are forwarded as null.
            type = intent.getIntExtra("TYPE", 1);
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            imei = intent.getStringExtra("IMEI");
            isIris = intent.getBooleanExtra("IS_IRIS", false);
        }


        nextBtn.setText(getString(R.string.done));
    }

    private void next() {
        int scannerId = radioGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns View.NO_ID (-1) when no option is selected. 0 is also
        // treated as no selection.
        if (scannerId == 0 || scannerId == View.NO_ID) {
            Utils.showToast(context, getString(R.string.sel_scanner));
            return;
        }
        // Each branch does two things: it persists the code that onCreate maps back to the same
        // option, and it picks the RD service package whose install state decides the next step.
        String packageName = null;
        if (scannerId == R.id.rb_three_m) {
            dataSource.shardPreferences.set("SCANNER", "1");
            packageName = "com.rd.gemalto.com.rdserviceapp";
        } else if (scannerId == R.id.rb_secugen) {
            dataSource.shardPreferences.set("SCANNER", "2");
            packageName = "com.secugen.rdservice";
        } else if (scannerId == R.id.rb_precision) {
            dataSource.shardPreferences.set("SCANNER", "3");
            packageName = "com.precision.pb510.rdservice";
        } else if (scannerId == R.id.rb_mantra) {
            dataSource.shardPreferences.set("SCANNER", "4");
            packageName = "com.mantra.rdservice";
        } else if (scannerId == R.id.rb_morpho) {
            dataSource.shardPreferences.set("SCANNER", "5");
            packageName = "com.scl.rdservice";
        } else if (scannerId == R.id.rb_startek) {
            dataSource.shardPreferences.set("SCANNER", "6");
            packageName = "com.acpl.registersdk";
        } else if (scannerId == R.id.rb_evolute) {
            dataSource.shardPreferences.set("SCANNER", "7");
            packageName = "com.evolute.rdservice";
        } else if (scannerId == R.id.rb_tatvik) {
            dataSource.shardPreferences.set("SCANNER", "8");
            packageName = "com.tatvik.bio.tmf20";
        }

        if (Utils.appInstalledOrNot(context, packageName)) {
            // Written before the hand-off so the shared flow state no longer reads "1". From then
            // on, any resumed instance of this screen closes itself in onResume.
            this.getSharedPreferences("flag_AEPS2", MODE_PRIVATE).edit().putString("flag", "2").apply();
            Intent intent=new Intent(context, FingerPrintScreen.class);
            // Since this screen finishes right away, FLAG_ACTIVITY_FORWARD_RESULT makes any result
            // that FingerPrintScreen sets go back to whoever started this screen for a result.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtra("TYPE", type);
            intent.putExtra("SUPER_MERCHANTID", superMerchId);
            intent.putExtra("IMEI", imei);
            intent.putExtra("IS_IRIS", false);
            intent.putExtra("flag", "2");
            startActivity(intent);
            finish();
        } else {
            // RD service for the selected scanner is missing, open its store page
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            // This screen is not finished here and the flag stays "1". After installing the app,
            // the user can return and press done again.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
