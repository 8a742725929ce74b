/*
 * Collects the account number, amount and up to four extra biller parameters for one chosen
 * operator, then sends the bill payment or a bill lookup. getId reads the operator's settings from
 * intent extras and shows, hides or relabels fields to match. A comma list in the first parameter
 * becomes a spinner, ViewBill shows the bill-check link, PartialPay makes the amount editable, and
 * the DTH category adds plan and customer-info links. onClick handles those links and the pay
 * button; paying passes through the optional PIN screen and onActivityResult before reaching
 * submit. EventBus messages handled in onActivityActivityMessage fill or unlock the amount field,
 * or close the screen.
 */
package com.melvevia.roundpay.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvevia.roundpay.Activities.BrowsePlan.ui.Dth.DthPlanScreen;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;
import com.melvevia.roundpay.usefull.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SecondRechargeActivity extends AppCompatActivity implements View.OnClickListener {

    private TextInputLayout tilNumber, tilOption1, tilOption2, tilOption3, tilOption4;
    private EditText etNumber, etAmount, etOption1, etOption2, etOption3, etOption4;
    /**
     * Holds the choices for parameter 1 and is read only when paramValue1 contains a comma.
     */
    Spinner SpinOptional1;
    private Button btRecharge;
    TextView tvBrowsePlan, tvCheckBill, tvCustomerInfo, tvDisplayNote;
    CustomLoader loader;
    /**
     * Wraps the spinner and is visible only in the comma-list case.
     */
    RelativeLayout rlMultiOptional;
    String operatorSelected = "";
    int operatorSelectedId = 0;
    /**
     * Labels of the extra parameters, trimmed. An empty label means the field is hidden and its
     * value is sent as an empty string.
     */
    String paramValue1 = "";
    String paramValue2 = "";
    String paramValue3 = "";
    String paramValue4 = "";
    String accDisplay = "";
    Preferences pref;
    String provider = "";
    String viewBill = "";
    String PartialPay = "";
    /**
     * Operator reference passed to the plan browser and to the DTH customer-info call.
     */
    String OpRefOp = "";
    String DisplayNote = "";
    /**
     * Sent with every bill lookup and every payment call.
     */
    public String Page = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_recharge);
        getId();
    }

    private void getId() {
        pref = new Preferences(this);

        rlMultiOptional = findViewById(R.id.rl_multioptional);

        operatorSelected = getIntent().getExtras().getString("selected");
        operatorSelectedId = getIntent().getExtras().getInt("selectedId");
        // Only a non-empty extra replaces the "" default, so the later length checks on these four
        // values never see null.
        if (getIntent().getExtras().getString("param1") != null && getIntent().getExtras().getString("param1").length() > 0) {
            paramValue1 = getIntent().getExtras().getString("param1").trim();
        }
        if (getIntent().getExtras().getString("param2") != null && getIntent().getExtras().getString("param2").length() > 0) {
            paramValue2 = getIntent().getExtras().getString("param2").trim();
        }

        if (getIntent().getExtras().getString("param3") != null && getIntent().getExtras().getString("param3").length() > 0) {
            paramValue3 = getIntent().getExtras().getString("param3").trim();

        }

        if (getIntent().getExtras().getString("param4") != null && getIntent().getExtras().getString("param4").length() > 0) {
            paramValue4 = getIntent().getExtras().getString("param4").trim();

        }
        // These six values come from the extras that ItemClick in RechargeProviderActivity puts.
        // Its "Plancode" extra is kept here as OpRefOp.
        accDisplay = getIntent().getExtras().getString("accDisplay");
        provider = getIntent().getExtras().getString("ProviderName");
        viewBill = getIntent().getExtras().getString("ViewBill");
        PartialPay = getIntent().getExtras().getString("PartialPay");
        OpRefOp = getIntent().getExtras().getString("Plancode");
        DisplayNote = getIntent().getExtras().getString("DisplayNote");


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(operatorSelected);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // EditText
        etNumber = findViewById(R.id.et_number);
        etOption1 = findViewById(R.id.et_option1);
        etOption2 = findViewById(R.id.et_option2);
        etOption3 = findViewById(R.id.et_option3);
        etOption4 = findViewById(R.id.et_option4);
        etAmount = findViewById(R.id.et_amount);

        // TextInput Layout
        tilNumber = findViewById(R.id.til_mobile);
        tilOption1 = findViewById(R.id.til_option1);
        tilOption2 = findViewById(R.id.til_option2);
        tilOption3 = findViewById(R.id.til_option3);
        tilOption4 = findViewById(R.id.til_option4);

        // TextView
        tvBrowsePlan = findViewById(R.id.tv_browse_plan);
        tvCustomerInfo = findViewById(R.id.tvCustomerInfo);
        tvCheckBill = findViewById(R.id.tv_check_bill);
        tvDisplayNote = findViewById(R.id.tv_displaynote);

        SpinOptional1 = findViewById(R.id.spin_optional);

        // Plan browsing and customer info are offered only for the "dth" category.
        if (provider.equalsIgnoreCase("dth")) {
            tvCustomerInfo.setVisibility(View.VISIBLE);
            tvBrowsePlan.setVisibility(View.VISIBLE);

        } else {
            tvBrowsePlan.setVisibility(View.GONE);
            tvCustomerInfo.setVisibility(View.GONE);

        }
        // Electricity and insurance account ids may contain letters, so they get a text keyboard.
        // Every other category gets a number keyboard.
        if (provider.equalsIgnoreCase("electricity") || provider.equalsIgnoreCase("insurance")) {
            etNumber.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            etNumber.setInputType(InputType.TYPE_CLASS_NUMBER);

        }

        // accDisplay is the operator's label for the account field. It is also reused in the
        // blank-number error of the bill check.
        if (accDisplay != null && accDisplay.length() > 0) {
            tilNumber.setHint(accDisplay);
        }
        btRecharge = (Button) findViewById(R.id.bt_recharge);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // TextWatcher
        etNumber.addTextChangedListener(new MyTextWatcher(etNumber));
        etAmount.addTextChangedListener(new MyTextWatcher(etAmount));


        Log.e("value", "paramValue1 : " + paramValue1 + " ,paramValue2 : " + paramValue2 + " ,paramValue3 : " + paramValue3);

        // For example, paramValue1 "Urban,Rural" shows the spinner with those two choices and
        // hides option 1. "Consumer ID" instead shows option 1 with that text as its hint.
        if (paramValue1 != null && paramValue1.length() > 0) {
            if (paramValue1.contains(",")) {
                rlMultiOptional.setVisibility(View.VISIBLE);
                tilOption1.setVisibility(View.GONE);
                setDropDownValue();

            } else {
                rlMultiOptional.setVisibility(View.GONE);
                tilOption1.setVisibility(View.VISIBLE);
                tilOption1.setHint(paramValue1);
            }


        } else {
            tilOption1.setVisibility(View.GONE);
            rlMultiOptional.setVisibility(View.GONE);
        }
        if (paramValue2 != null && paramValue2.length() > 0) {
            tilOption2.setVisibility(View.VISIBLE);
            tilOption2.setHint(paramValue2);
        } else {
            tilOption2.setVisibility(View.GONE);
        }

        if (paramValue3 != null && paramValue3.length() > 0) {

            tilOption3.setVisibility(View.VISIBLE);
            tilOption3.setHint(paramValue3);
        } else {
            tilOption3.setVisibility(View.GONE);
        }

        if (paramValue4 != null && paramValue4.length() > 0) {
            tilOption4.setVisibility(View.VISIBLE);
            tilOption4.setHint(paramValue4);
        } else {
            tilOption4.setVisibility(View.GONE);
        }

        // Both branches apply the PartialPay rule to the amount field; ViewBill only decides
        // whether the bill-check link is shown.
        if (viewBill.equalsIgnoreCase("Y")) {
            tvCheckBill.setVisibility(View.VISIBLE);
            AmountClickable();

        } else {
            tvCheckBill.setVisibility(View.GONE);
            AmountClickable();

        }

        if (DisplayNote != null && DisplayNote.length() > 0) {
            // A note containing "till" is shown in red, and any other note in green.
            if(DisplayNote.contains("till")){
                tvDisplayNote.setTextColor(getResources().getColor(R.color.red));
            }else{
                tvDisplayNote.setTextColor(getResources().getColor(R.color.green));
            }
            tvDisplayNote.setVisibility(View.VISIBLE);
            tvDisplayNote.setText(DisplayNote);
        }else{
            tvDisplayNote.setVisibility(View.GONE);
        }

        Log.e("viewBill", viewBill + "," + PartialPay);
        setListners();
    }

    /**
     * Splits paramValue1 on commas into spinner items, keeping their order and without trimming
     * them. "A,B,C" gives three items. "A,B," gives two, because split drops trailing empty
     * strings.
     */
    private void setDropDownValue() {

        ArrayList<String> items = new ArrayList<>();
        if (paramValue1.contains(",")) {
            String[] parts = paramValue1.split(",");
            int noOfTimes = parts.length;
            List<String> options = new ArrayList<>(Arrays.asList(parts));
            for (int i = 0; i < noOfTimes; i++) {
                items.add(options.get(i));
            }
        }


        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, items);
        SpinOptional1.setAdapter(arrayAdapter);

        // The selection is read on demand with getSelectedItem in submit and in the bill check, so
        // these callbacks need no body.
        SpinOptional1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void setListners() {
        btRecharge.setOnClickListener(this);
        tvBrowsePlan.setOnClickListener(this);
        tvCustomerInfo.setOnClickListener(this);
        tvCheckBill.setOnClickListener(this);
    }

    /**
     * The amount is editable only when the operator allows partial payment. Otherwise it stays
     * locked until a bill, plan or customer-info message unlocks it.
     */
    private void AmountClickable() {
        if (PartialPay.equalsIgnoreCase("Y")) {
            etAmount.setEnabled(true);
        } else {
            etAmount.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {

        // Without a registration key, pressing pay only starts a key update through KeyUpdate, and
        // no payment is sent.
        if (v == btRecharge) {

            Log.e("here", "come : " + UtilMethods.INSTANCE.getRegKey(this));

            if (UtilMethods.INSTANCE.getRegKey(this) != null && UtilMethods.INSTANCE.getRegKey(this).length() > 0) {

                SharedPreferences sharedpreferences = getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, Context.MODE_PRIVATE);
                // When PIN protection is on, the payment waits for the PIN screen's result under
                // request code 3. When it is off, submit runs at once.
                boolean isPasscodeEnabled = sharedpreferences.getBoolean(ApplicationConstant.INSTANCE.PinPasscodeFlag, false);
                if (isPasscodeEnabled) {
                    Intent loginpid = new Intent(SecondRechargeActivity.this, PinPasswordMatcher.class);
                    startActivityForResult(loginpid, 3);
                } else {
                    submit();
                }

            } else {
                UtilMethods.INSTANCE.KeyUpdate(this, UtilMethods.INSTANCE.getKeyId(this));
                Log.e("push", "Please wait");

            }

        } else if (v == tvBrowsePlan) {

            Intent planIntent = new Intent(this, DthPlanScreen.class);
            // OpRefOp identifies the operator whose plans are listed.
            planIntent.putExtra("OpRefOp", "" + OpRefOp);
            startActivity(planIntent);

        } else if (v == tvCustomerInfo) {

            // Customer info needs a non-empty number. The loader is shown first and then handed to
            // the lookup call.
            if (!etNumber.getText().toString().equalsIgnoreCase("")) {

                if (UtilMethods.INSTANCE.isNetworkAvialable(SecondRechargeActivity.this)) {
                    loader.show();
                    loader.setCancelable(false);
                    loader.setCanceledOnTouchOutside(false);
                    UtilMethods.INSTANCE.DTHCustomerInfo(this, etNumber.getText().toString(), OpRefOp, loader);
                } else {
                    UtilMethods.INSTANCE.NetworkError(this, this.getResources().getString(R.string.err_msg_network_title), this.getResources().getString(R.string.err_msg_network));
                }

            } else {
                UtilMethods.INSTANCE.Failed(this, "Not a valid Customer Number");
            }

        } else if (v == tvCheckBill) {


            // A blank or whitespace-only number sets an error on the number field instead of
            // looking up the bill.
            if (etNumber.getText().toString() != null && etNumber.getText().toString().trim().length() > 0) {
                if (UtilMethods.INSTANCE.isNetworkAvialable(SecondRechargeActivity.this)) {
                    loader.show();
                    loader.setCancelable(false);
                    loader.setCanceledOnTouchOutside(false);
                    String param1 = "";
                    String param2 = "";
                    String param3 = "";
                    String param4 = "";
                    // A comma list in the first param is chosen in the spinner, as for the payment.
                    if (paramValue1 != null && paramValue1.length() > 0) {
                        param1 = paramValue1.contains(",") ? SpinOptional1.getSelectedItem().toString() : etOption1.getText().toString().trim();
                    }
                    if (paramValue2 != null && paramValue2.length() > 0) {
                        param2 = etOption2.getText().toString().trim();
                    }
                    if (paramValue3 != null && paramValue3.length() > 0) {
                        param3 = etOption3.getText().toString().trim();
                    }
                    if (paramValue4 != null && paramValue4.length() > 0) {
                        param4 = etOption4.getText().toString().trim();
                    }
                    // The operator id is sent as text, and the current amount is not part of the
                    // lookup.
                    UtilMethods.INSTANCE.GetBill(this, etNumber.getText().toString(), "" + operatorSelectedId, param1, param2, param3, param4, Page, loader);
                } else {
                    UtilMethods.INSTANCE.NetworkError(this, this.getResources().getString(R.string.err_msg_network_title), this.getResources().getString(R.string.err_msg_network));
                }

            } else {
                tilNumber.setError(accDisplay + " could not be blank.");
            }
        }
    }


    /**
     * Sends the payment when the update gate (Match) is open: from the button, or after the PIN screen
     * matched the PIN.
     */
    private void submit() {
        // Any value other than "Y" dismisses a showing loader and opens the update dialog instead
        // of paying.
        if (pref.get(ApplicationConstant.INSTANCE.Match).equalsIgnoreCase("Y")) {


            if (UtilMethods.INSTANCE.isNetworkAvialable(SecondRechargeActivity.this)) {
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                String param1 = "";
                String param2 = "";
                String param3 = "";
                String param4 = "";

                // Parameters for hidden fields stay empty. Option 1 comes from the spinner when
                // its label holds commas, matching how getId set up the fields.
                if (paramValue1 != null && paramValue1.length() > 0) {
                    if (paramValue1.contains(",")) {
                        param1 = SpinOptional1.getSelectedItem().toString();
                    } else {
                        param1 = etOption1.getText().toString().trim();
                    }
                }

                if (paramValue2 != null && paramValue2.length() > 0) {
                    param2 = etOption2.getText().toString().trim();
                }
                if (paramValue3 != null && paramValue3.length() > 0) {
                    param3 = etOption3.getText().toString().trim();
                }
                if (paramValue4 != null && paramValue4.length() > 0) {
                    param4 = etOption4.getText().toString().trim();
                }
                // Number and amount are trimmed before sending, and the loader shown above is
                // passed along with them.
                UtilMethods.INSTANCE.afterLogintoPreviousWindow(SecondRechargeActivity.this, etNumber.getText().toString().trim().toString(), etAmount.getText().toString().trim(), "" + operatorSelectedId, "", true, param1, param2, param3, param4, Page, loader);

            } else {
                UtilMethods.INSTANCE.NetworkError(this, this.getResources().getString(R.string.err_msg_network_title), this.getResources().getString(R.string.err_msg_network));
            }
        } else {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            UtilMethods.INSTANCE.OpenUpdateDialog(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The PIN screen answers request code 3 with result code 3 and "flag" true when the PIN
        // matched; the payment then goes on as it does without a PIN.
        if (requestCode == 3 && resultCode == 3 && data.getExtras().getBoolean("flag")) {
            submit();
        }
    }


    /**
     * Validating Fields
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * The field this watcher is attached to, used to pick which check runs.
         */
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An edit in either field re-runs that field's check, so the pay button always
            // reflects both fields after the latest keystroke.
            switch (view.getId()) {
                case R.id.et_number:
                    validateNumber();
                    break;


                case R.id.et_amount:
                    validateAmount();
                    break;

            }
        }
    }

    /**
     * Enables the pay button only when the number is non-blank and the amount is non-empty. For
     * example, number "123" with an empty amount disables it.
     */
    private boolean validateNumber() {
        if (etNumber.getText().toString().trim().isEmpty()) {
            btRecharge.setEnabled(false);
            return false;
        }
        else if (!etAmount.getText().toString().isEmpty()) {
            btRecharge.setEnabled(true);
            return false;
        } else {
            btRecharge.setEnabled(false);
        }
        return true;
    }

    /**
     * Same rule seen from the amount side. A blank amount disables the button; otherwise the
     * button is enabled only when the number has at least one character.
     */
    private boolean validateAmount() {
        if (etAmount.getText().toString().trim().isEmpty()) {

            btRecharge.setEnabled(false);
            return false;
        } else if (etNumber.getText().toString().length() > 0 && etNumber.getText().toString() != null) {
            btRecharge.setEnabled(true);
        } else {
            btRecharge.setEnabled(false);
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts until onDestroy, so messages are also delivered while the screen is
        // in the background.
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        GlobalBus.getBus().unregister(this);


    }


    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage activityActivityMessage) {


        // "refreshvalue_Sec" closes the form and returns to the previous screen.
        if (activityActivityMessage.getMessage().equalsIgnoreCase("refreshvalue_Sec")) {

            onBackPressed();

        } else if (activityActivityMessage.getMessage().equalsIgnoreCase("dthplanSelected")) {

            // Replaces the amount with the plan amount carried in getFrom. The field's enabled
            // state is left as it was.
            etAmount.setText("");
            etAmount.append(activityActivityMessage.getFrom());

        } else if (activityActivityMessage.getMessage().equalsIgnoreCase("view_bill")) {
            // getFrom carries "balance,partial". For example, "450.00,Y" puts 450.00 in the amount
            // field and unlocks it; inputData[1] is only logged.
            String[] inputData = activityActivityMessage.getFrom().split(",");
            String billbalance = inputData[0];


            Log.e("get_billbalance", "balance " + billbalance + " partial " + inputData[1]);

            etAmount.setText(billbalance);
            etAmount.setEnabled(true);


        } else if (activityActivityMessage.getMessage().equalsIgnoreCase("view_bill_no")) {

            // "view_bill_no" only unlocks the amount field and leaves its text as it is.
            etAmount.setEnabled(true);

        } else if (activityActivityMessage.getMessage().equalsIgnoreCase("dthCustomerPlan")) {

            // Sets the amount from the customer-info result and unlocks the field.
            etAmount.setText(activityActivityMessage.getFrom());
            etAmount.setEnabled(true);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home action opens MainActivity through Utils.goOtherActivity, and any other item
        // falls through to the default handling.
        if (id == R.id.action_home) {
            Utils.goOtherActivity(this, MainActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
