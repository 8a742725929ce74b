/*
 * Shows the saved DMR sender's beneficiaries and sends money to one of them. onCreate starts
 * GetBeneficiary with the sender number from Preferences. When the "beneficiaryList" message
 * arrives, the list is not taken from the message: it is read from the beneficiaryListPref
 * preference, so that preference must already hold the JSON by then. A tap opens an amount dialog
 * whose IMPS and NEFT buttons call SendMoney with the beneficiary's details and the sender's name,
 * taken from the cached senderInfoPref.
 */
package com.melvevia.roundpay.DMR.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melvevia.roundpay.DMR.dto.Beneficiary;
import com.melvevia.roundpay.DMR.dto.TABLE;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The signed-in DMR sender's beneficiaries (GetBeneficiary). Tapping one asks for the amount and
 * sends it to that beneficiary's account by IMPS or NEFT (SendMoney).
 */
public class BeneficiaryListScreen extends AppCompatActivity {

    ListView list;
    CustomLoader loader;
    /**
     * Supplies the sender number, the cached beneficiary list and the cached sender info.
     */
    Preferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.beneficiaries);
        list = findViewById(R.id.bank_list);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loader.setCancelable(false);
        pref = new Preferences(this);
        GlobalBus.getBus().register(this);
        loader.show();
        UtilMethods.INSTANCE.GetBeneficiary(this, pref.get(ApplicationConstant.INSTANCE.senderNumberPref), loader);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        if (message.getMessage().equals("beneficiaryList")) {
            // The array is final so the click listener can index it; it is rebuilt each time the
            // message arrives.
            final Beneficiary[] beneficiaries = new Gson().fromJson(pref.get(ApplicationConstant.INSTANCE.beneficiaryListPref), Beneficiary[].class);
            String[] rows = new String[beneficiaries.length];
            for (int i = 0; i < rows.length; i++) {
                // Each row is two lines, the name and then the bank and account separated by two
                // spaces, for example "Asha\nSBI  1234".
                rows[i] = beneficiaries[i].getNAME() + "\n" + beneficiaries[i].getBANK() + "  " + beneficiaries[i].getACCOUNT();
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows were built in the array's order, so the tapped position is also the
                    // beneficiary's index.
                    sendTo(beneficiaries[position]);
                }
            });
        }
    }

    /** Asks for the amount; IMPS sends by channel "2", NEFT by "1". */
    private void sendTo(final Beneficiary beneficiary) {
        // Number input allows digits only; the amount is passed to SendMoney as the trimmed text.
        final EditText amount = new EditText(this);
        amount.setHint(R.string.hint_amount);
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A single listener serves both IMPS and NEFT; which tells them apart.
        DialogInterface.OnClickListener send = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String sender = pref.get(ApplicationConstant.INSTANCE.senderNumberPref);
                // The sender's name sent with the transfer comes from the TABLE JSON cached under
                // senderInfoPref.
                TABLE info = new Gson().fromJson(pref.get(ApplicationConstant.INSTANCE.senderInfoPref), TABLE.class);
                loader.show();
                // Only BUTTON_POSITIVE (IMPS) maps to "2"; the neutral NEFT button gives "1".
                // Close has no listener and never gets here.
                UtilMethods.INSTANCE.SendMoney(BeneficiaryListScreen.this, sender, beneficiary.getACCOUNT(), amount.getText().toString().trim(),
                        beneficiary.getID(), which == DialogInterface.BUTTON_POSITIVE ? "2" : "1", beneficiary.getNAME(),
                        beneficiary.getBANK(), info.getNAME(), loader);
            }
        };
        // send_to is a format string filled with the beneficiary's name.
        new AlertDialog.Builder(this).setTitle(getString(R.string.send_to, beneficiary.getNAME())).setView(amount)
                .setPositiveButton("IMPS", send).setNeutralButton("NEFT", send).setNegativeButton(R.string.close, null).show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from GlobalBus, matching the register in onCreate.
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
