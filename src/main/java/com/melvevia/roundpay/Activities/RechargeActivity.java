/*
 * Drives a mobile recharge screen: the user types a 10-digit number or picks one from contacts,
 * and a full-length number starts an operator lookup through UtilMethods with the shared loader.
 * Results come back as string messages on GlobalBus to onActivityActivityMessage, which fills the
 * operator and circle through setOperatorAuto, sets the amount, renders recent recharges or
 * updates the balance. The operator and circle dialogs call back into ItemClick and CircleClick.
 * The fields OpRefOp, OpRefCircle, Roffercode and operatorSelectedId carry the current selection
 * between these paths. Recharge can pass through a PIN screen first, and onActivityResult then
 * makes the same recharge call as the button.
 */
package com.melvevia.roundpay.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melvevia.roundpay.Activities.BrowsePlan.ui.Recharge.BrowsePlanScreen;
import com.melvevia.roundpay.Api.Object.CircleStatus;
import com.melvevia.roundpay.Api.Object.RechargeStatus;
import com.melvevia.roundpay.Api.Response.BalanceCheckResponse;
import com.melvevia.roundpay.Api.Response.HelloWorldResponse;
import com.melvevia.roundpay.Api.Response.RechargeReportResponse;
import com.melvevia.roundpay.Fragments.CircleFragment;
import com.melvevia.roundpay.Fragments.OperatorFragment;
import com.melvevia.roundpay.Fragments.dto.Operator;
import com.melvevia.roundpay.Fragments.dto.OperatorList;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.FragmentActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the contact picker, checked in onActivityResult. The PIN screen uses the
     * literal request code 3, so the two results never collide.
     */
    static final int PICK_CONTACT = 1;
    Preferences pref;
    CustomLoader loader;
    /**
     * Set true by the prepaid radio and false by the postpaid one. Only SelectOperator reads it,
     * to choose between parsing a looked-up operator and resetting the fields.
     */
    boolean flagOperatorFetch = true;
    /**
     * OpRefOp and OpRefCircle are the operator and circle plan codes sent to BrowsePlanScreen.
     * onClick opens that screen only when both are non-empty. Both are cleared when the number
     * drops below 10 characters or the prepaid/postpaid type changes.
     */
    String OpCircleName = "", OpRefOp = "", OpRefCircle = "";
    int OpId = 0;
    /**
     * Static, so the value outlives this activity instance and is shared by every instance.
     */
    public static String OpName = "";
    String Number = "";
    String operatorSelected = "";
    /**
     * Zero means no operator is chosen. Both validators keep the recharge button disabled while it
     * is zero, and the recharge and bill calls send it as a decimal string.
     */
    public static int operatorSelectedId;
    /**
     * mobileType is either "prepaid" or "postpaid". It is used as the OperatorFragment tag, sent
     * to CheckOperator, and compared in ItemClick to decide whether the circle row is shown.
     */
    public String mobileFrom = "mobile";
    public String mobileType = "prepaid";
    public String OprName = "";
    /**
     * Always "1" here; it is passed as the page argument to the recharge and bill calls.
     */
    public String Page = "1";

    /**
     * Holds the recent-recharge rows. Callers empty it before each re-fetch because dataParse only
     * appends rows.
     */
    LinearLayout llRecharge;
    TextView tvName, tvOperator, tvCircle, tvBrowsePlan, tvROffers, tvSeeMore, tvCheckBill, tvRecentRecharegs, tv_roffer_plan;
    TextView tvBalance, tvRefresh;
    ImageView ivPhoneBook;
    RadioButton radioPrepaid, radioPostpaid;
    EditText etNumber, etAmount;
    Button btRecharge;
    View View1;


    String response = "";
    /**
     * Replaced wholesale by dataParse; inflateRecharge reads rows from it by index.
     */
    ArrayList<RechargeStatus> transactionsObjects = new ArrayList<>();
    RechargeReportResponse transactions = new RechargeReportResponse();

    int resourceId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // getId must run after setContentView, because it looks up every view and immediately
        // starts the recent-recharge fetch.
        getId();
        // Refreshes the stored key only when a key id already exists; the recharge button retries
        // the same refresh when no registration key is present.
        if (UtilMethods.INSTANCE.getKeyId(this) != null) {
            UtilMethods.INSTANCE.KeyUpdate(this, UtilMethods.INSTANCE.getKeyId(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles two results: the contact picker (PICK_CONTACT), then the PIN screen (request and
        // result code 3).
        if (requestCode == PICK_CONTACT) {
            // Reset first, so a contact without a phone leaves Number empty and falls through to
            // the "valid number" toast.
            Number = "";
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                // managedQuery lets the activity own the cursor's lifecycle, which is why this
                // cursor is never closed here.
                Cursor contact = managedQuery(contactData, null, null, null, null);
                if (contact.moveToFirst()) {
                    String id = contact.getString(contact.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                    String hasPhone = contact.getString(contact.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    // HAS_PHONE_NUMBER holds "1" when the contact has at least one phone entry;
                    // only then is the phone table queried by contact id.
                    if (hasPhone.equalsIgnoreCase("1")) {
                        Cursor Pcur = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        Pcur.moveToFirst();
                        etNumber.setText("");
                        // Only the first phone row of the contact is used, even when the contact
                        // has several numbers.
                        if (Pcur != null && Pcur.moveToFirst()) {
                            String contactNumber = Pcur.getString(Pcur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            Number= contactNumber;
                            Log.e("number is:",Number);
                        }
                        if (Pcur != null) {
                            Pcur.close();
                        }
                    }

                    String name = contact.getString(contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // The name is shown only when a number was found. SetNumber writes into
                    // etNumber, which fires the number watcher, so a cleaned 10-digit result
                    // starts the operator lookup.
                    if (!Number.equals("")) {
                        if (!name.equals("")) {
                            tvName.setText(name);
                            tvName.setVisibility(View.VISIBLE);

                        } else {
                            tvName.setVisibility(View.VISIBLE);
                        }
                        SetNumber(Number);

                    } else {
                        Toast.makeText(RechargeActivity.this, "Please select a valid number", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }

        // Result of PinPasswordMatcher, started by the recharge button. A true "flag" extra means
        // the PIN was accepted, and the code then repeats the button's recharge path.
        if (resultCode == 3 && requestCode == 3) {
            if (data.getExtras().getBoolean("flag")) {
                // The stored Match preference must be "Y" before any recharge is sent; any other
                // value dismisses the loader and shows the update dialog.
                if (pref.get(ApplicationConstant.INSTANCE.Match).equalsIgnoreCase("Y")) {

                    if (UtilMethods.INSTANCE.isNetworkAvialable(this)) {
                        loader.show();
                        loader.setCancelable(false);
                        loader.setCanceledOnTouchOutside(false);
                        UtilMethods.INSTANCE.afterLogintoPreviousWindow(this, etNumber.getText().toString().trim().toString(), etAmount.getText().toString().trim(), operatorSelectedId + "", "", false, "", "", "", "", Page, loader);
                    } else {
                        UtilMethods.INSTANCE.NetworkError(this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
                    }
                } else {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    UtilMethods.INSTANCE.OpenUpdateDialog(this);
                }

            }
        }
    }

    /**
     * Strips "+91" and separators before filling the field. Each replace removes every occurrence.
     * For example, "+91 (98765) 432-10" becomes " (98765) 432-10", then "(98765)432-10", then
     * "98765432-10", and finally "9876543210".
     */
    public void SetNumber(String Number) {

        // remove extra characters from the mobile number
        Number = Number.replace("+91", "");
        Number = Number.replace(" ", "");
        Number = Number.replace("(", "");
        Number = Number.replace(")", "");
        Number = Number.replace("_", "");
        Number = Number.replace("-", "");

        // Setting the text triggers the number watcher, which runs the operator lookup when the
        // result has exactly 10 characters.
        etNumber.setText("" + Number);
    }

    /**
     * Binds views and the toolbar, installs both text watchers, shows the cached wallet balance,
     * starts the recent-recharge fetch and only then registers the click listeners.
     */
    public void getId() {


        pref = new Preferences(RechargeActivity.this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Mobile Recharge");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A single loader is shared by every network call on this screen. Each caller shows it and
        // makes it non-cancelable before handing it to UtilMethods.
        loader = new CustomLoader(RechargeActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        llRecharge = (LinearLayout) findViewById(R.id.ll_recharge);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvOperator = (TextView) findViewById(R.id.tv_operator);
        UtilMethods.INSTANCE.setdrawableright(this, tvOperator, R.drawable.ic_keyboard_arrow_down_black_24dp);

        tvCircle = (TextView) findViewById(R.id.tv_circle);
        UtilMethods.INSTANCE.setdrawableright(this, tvCircle, R.drawable.ic_keyboard_arrow_down_black_24dp);

        tvBrowsePlan = (TextView) findViewById(R.id.tv_browse_plan);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        ivPhoneBook = (ImageView) findViewById(R.id.iv_phone_book);

        tv_roffer_plan = (TextView) findViewById(R.id.tv_roffer_plan);

        radioPrepaid = (RadioButton) findViewById(R.id.radio_prepaid);
        radioPostpaid = (RadioButton) findViewById(R.id.radio_postpaid);

        btRecharge = (Button) findViewById(R.id.bt_recharge);
        View1 = findViewById(R.id.view1);
        etNumber = (EditText) findViewById(R.id.et_number);
        etAmount = (EditText) findViewById(R.id.et_amount);
        etNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs after every edit, so any change that leaves exactly 10
                // characters starts a lookup. This includes replacing one digit of a full number.
                if (s.length() == 10) {
                    final String MobNumber = etNumber.getText().toString().trim();
                    if (UtilMethods.INSTANCE.isNetworkAvialable(RechargeActivity.this)) {
                        loader.show();
                        loader.setCancelable(false);
                        loader.setCanceledOnTouchOutside(false);
                        // This watcher does not wait for the lookup. The event handler's
                        // "operator_respo" branch is what later fills the operator, circle and
                        // plan codes.
                        UtilMethods.INSTANCE.CheckOperator(RechargeActivity.this, mobileType, MobNumber, loader);
                    } else {
                        UtilMethods.INSTANCE.NetworkError(RechargeActivity.this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
                    }
                } else {
                    // Any length other than 10 hides the contact name and clears the amount, so an
                    // amount chosen for another number doesn't carry over.
                    tvName.setVisibility(View.GONE);
                    etAmount.setText("");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Below 10 characters, the whole operator and circle selection is reset and
                // recharge is disabled. A partial number therefore can't be recharged against the
                // previous operator.
                if (s.length() < 10) {
                    tvOperator.setText("");
                    tvCircle.setText("");
                    tvOperator.setHint("Select Operator");
                    tvCircle.setHint("Select Circle");
                    btRecharge.setEnabled(false);
                    tvBrowsePlan.setVisibility(View.GONE);
                    OpRefOp = "";
                    OpRefCircle = "";
                    operatorSelectedId = 0;
                    tvCircle.setVisibility(View.GONE);
                    View1.setVisibility(View.GONE);

                } else {
                    // At 10 or more characters, validateMobile sets the button state. Its return
                    // value only ends the method early.
                    if (!validateMobile()) {
                        return;
                    }
                }
            }
        });

        etAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each amount edit recomputes whether the recharge button is enabled.
                if (!validateAmount()) {
                    return;
                }
            }
        });

        tvRecentRecharegs = (TextView) findViewById(R.id.tv_recent_recharge);
        tvCheckBill = (TextView) findViewById(R.id.tv_view_bill);

        //  check balance
        SharedPreferences preferences = getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE);

        // The balance is cached as JSON under balancePref. It is parsed with Gson, and only the
        // prepaid wallet value is shown, prefixed with the rupee string.
        String balanceCheck = preferences.getString(ApplicationConstant.INSTANCE.balancePref, null);

        BalanceCheckResponse balanceCheckResponse = new Gson().fromJson(balanceCheck, BalanceCheckResponse.class);

        String Balance = balanceCheckResponse.getPrepaidWallet();

        tvBalance.setText(getResources().getString(R.string.rupiya) + " " + Balance);

        tvSeeMore = (TextView) findViewById(R.id.tv_see_more);
        tvRefresh = (TextView) findViewById(R.id.tv_refresh);

        // The recent-recharge fetch starts before listeners exist, so taps cannot reach onClick
        // until setup is done.
        HitApi();
        setListners();

    }

    /**
     * Empty text disables recharge and returns false. Exactly 10 characters moves focus to the
     * amount, disables recharge until validateAmount re-enables it, and returns true. Any other
     * length sets the button from the amount and operator and returns false.
     */
    private boolean validateMobile() {
        boolean flag = false;
        if (etNumber.getText().toString().trim().isEmpty()) {
            btRecharge.setEnabled(false);
            flag = false;

        } else if (etNumber.getText().toString().trim().length() != 10) {
            if (!etAmount.getText().toString().isEmpty() && operatorSelectedId > 0) {
                btRecharge.setEnabled(true);

            } else {
                btRecharge.setEnabled(false);
            }
            return false;
        } else {
            etAmount.requestFocus();
            btRecharge.setEnabled(false);
            return true;
        }
        return flag;
    }

    /**
     * Returns false only for an empty amount. With an amount present, recharge is enabled only
     * when the number is non-empty and operatorSelectedId is above zero.
     */
    private boolean validateAmount() {
        if (etAmount.getText().toString().trim().isEmpty()) {
            btRecharge.setEnabled(false);
            return false;

        } else {
            if (!etNumber.getText().toString().isEmpty() && operatorSelectedId > 0) {
                btRecharge.setEnabled(true);

            } else {
                btRecharge.setEnabled(false);
            }
        }
        return true;
    }

    /**
     * Every tappable view routes to onClick; only the toolbar's back arrow has its own listener.
     */
    private void setListners() {
        tvOperator.setOnClickListener(this);
        tvCircle.setOnClickListener(this);
        tvBrowsePlan.setOnClickListener(this);
        ivPhoneBook.setOnClickListener(this);
        radioPrepaid.setOnClickListener(this);
        radioPostpaid.setOnClickListener(this);
        btRecharge.setOnClickListener(this);
        tvSeeMore.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        tvCheckBill.setOnClickListener(this);
        tv_roffer_plan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each check compares the clicked view by identity. The blocks are independent ifs, and
        // each view matches at most one of them.
        if (v == tvOperator) {
            OperatorFragment dialog = new OperatorFragment();
            // The tag passes the current prepaid/postpaid type to the dialog.
            dialog.show(getSupportFragmentManager(), mobileType);
        }
        if (v == tvCircle) {
            // The circle dialog opens only after an operator is chosen, because circles are tied
            // to the operator selection.
            if (operatorSelectedId != 0) {
                CircleFragment dialog = new CircleFragment();
                dialog.show(getSupportFragmentManager(), "Dialog");
            } else {
                UtilMethods.INSTANCE.Error(this, "Please Select the Operator.");
            }
        }
        if (v == ivPhoneBook) {
            // pick a contact from the phone book
            Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(pickContactIntent, PICK_CONTACT);
        }
        if (v == tvBrowsePlan) {
            Log.e("opname", OpRefOp + ",+" + OpRefCircle);
            // Browse plans needs both plan codes. The operator code is checked first, so a missing
            // operator is reported before a missing circle.
            if (OpRefOp.equals("")) {
                UtilMethods.INSTANCE.Error(RechargeActivity.this, "Please Select the Operator");
            } else if (OpRefCircle.equals("")) {
                UtilMethods.INSTANCE.Error(RechargeActivity.this, "Please Select the Circle");
            } else {
                Intent in = new Intent(RechargeActivity.this, BrowsePlanScreen.class);
                in.putExtra("OpRefOp", OpRefOp.trim() + "");
                in.putExtra("OpRefCircle", OpRefCircle.trim() + "");
                startActivity(in);
            }

        }
        // Switching type clears the number, operator, amount and plan codes. Clearing etNumber
        // also runs its watcher, which resets operatorSelectedId and disables recharge.
        if (v == radioPrepaid) {
            radioPrepaid.setChecked(true);
            radioPostpaid.setChecked(false);
            mobileType = "prepaid";
            flagOperatorFetch = true;
            tvCircle.setVisibility(View.GONE);
            View1.setVisibility(View.GONE);
            tvCheckBill.setVisibility(View.GONE);
            tv_roffer_plan.setVisibility(View.GONE);
            etNumber.setText("");
            tvOperator.setText("");
            etAmount.setText("");
            OpRefOp = "";
            OpRefCircle = "";
            tvBrowsePlan.setVisibility(View.GONE);

        }
        if (v == radioPostpaid) {
            radioPrepaid.setChecked(false);
            radioPostpaid.setChecked(true);
            tv_roffer_plan.setVisibility(View.GONE);
            mobileType = "postpaid";
            // Turns off the prepaid parsing branch in SelectOperator.
            flagOperatorFetch = false;
            tvCircle.setVisibility(View.GONE);
            View1.setVisibility(View.GONE);
            tvCheckBill.setVisibility(View.GONE);
            etNumber.setText("");
            tvOperator.setText("");
            etAmount.setText("");
            OpRefOp = "";
            OpRefCircle = "";
            tvBrowsePlan.setVisibility(View.GONE);
        }
        if (v == tv_roffer_plan) {

            // R-offers need exactly 10 characters in the number field. The request uses
            // Roffercode, which is set from the operator lookup or the operator dialog.
            if (etNumber.getText().toString().length() == 10) {
                loader.show();
                Log.e("tv_roffer_plan  ", "" + Roffercode);
                UtilMethods.INSTANCE.GetROffer(RechargeActivity.this, etNumber.getText().toString(), Roffercode, loader, tvROffers);
            } else {
                UtilMethods.INSTANCE.Failed(RechargeActivity.this, "Not a valid mobile number");
            }
        }

        if (v == btRecharge) {
            Log.e("here", "come");
            // A non-empty registration key is required before recharging. Without one, the key
            // refresh is requested and no recharge is sent.
            if (UtilMethods.INSTANCE.getRegKey(this) != null && UtilMethods.INSTANCE.getRegKey(this).length() > 0) {

                SharedPreferences loginPref = getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, 0);
                // When the PIN flag is stored as true, recharge waits for PinPasswordMatcher. The
                // recharge call then comes from onActivityResult instead of here.
                boolean flag = loginPref.getBoolean(ApplicationConstant.INSTANCE.PinPasscodeFlag, false);
                if (flag) {
                    Intent pin = new Intent(RechargeActivity.this, PinPasswordMatcher.class);
                    startActivityForResult(pin, 3);
                } else if (pref.get(ApplicationConstant.INSTANCE.Match).equalsIgnoreCase("Y")) {

                    if (UtilMethods.INSTANCE.isNetworkAvialable(this)) {
                        loader.show();
                        loader.setCancelable(false);
                        loader.setCanceledOnTouchOutside(false);
                        // Sends the trimmed number and amount, the operator id as a string, empty
                        // strings and false for the other options, and Page.
                        UtilMethods.INSTANCE.afterLogintoPreviousWindow(this, etNumber.getText().toString().trim().toString(), etAmount.getText().toString().trim(), operatorSelectedId + "", "", false, "", "", "", "", Page, loader);
                    } else {
                        UtilMethods.INSTANCE.NetworkError(this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
                    }
                } else {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    UtilMethods.INSTANCE.OpenUpdateDialog(this);
                }


            } else {
                UtilMethods.INSTANCE.KeyUpdate(this, UtilMethods.INSTANCE.getKeyId(this));
                Log.e("push", "Please wait");
            }
        }
        if (v == tvSeeMore) {
            Intent intent = new Intent(RechargeActivity.this, RechargeHistory.class);
            intent.putExtra("Report", "Recharge");
            startActivity(intent);
        }

        if (v == tvRefresh) {
            // The list and its views are cleared before the re-fetch, because dataParse appends
            // and would otherwise duplicate rows.
            transactionsObjects.clear();
            llRecharge.removeAllViews();
            HitApi();
            UtilMethods.INSTANCE.BalanceCheck(this, loader, null);
        }
        if (v == tvCheckBill) {
            if (UtilMethods.INSTANCE.isNetworkAvialable(this)) {
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                // Requests the bill for the current number and operator. The "view_bill_post"
                // branch of the event handler fills the amount from its reply.
                UtilMethods.INSTANCE.GetBill(this, etNumber.getText().toString(), String.valueOf(operatorSelectedId), "", "", "", "", Page, loader);
            } else {
                UtilMethods.INSTANCE.NetworkError(this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
            }
        }
    }


    /**
     * The prepaid branch expects fetchOperator to return five comma-separated fields: name, circle
     * name, operator code, circle code and numeric id. Any other count resets the selection. It
     * then walks the cached prepaid operator list, comparing each entry with OpId and OpName.
     */
    private void SelectOperator(String MobNumber) {
        if (flagOperatorFetch) {
            String Operator = UtilMethods.INSTANCE.fetchOperator(RechargeActivity.this, MobNumber);

            String[] myArray = Operator.split(",");
            if (myArray.length == 5) {
                OpName = myArray[0];
                OpCircleName = myArray[1];
                OpRefOp = myArray[2];
                OpRefCircle = myArray[3];
                // Integer.parseInt throws NumberFormatException if the fifth field isn't a plain
                // integer.
                OpId = Integer.parseInt(myArray[4]);
                Log.e("opID", "opID , " + OpId + "" + " OpName : " + OpName + " OpCircleName : " + OpCircleName + " OpRefOp : " + OpRefOp + " OpRefCircle : " + OpRefCircle);

            } else {
                OpName = "";
                OpCircleName = "";
                OpRefOp = "";
                OpRefCircle = "";
                OpId = 0;
                operatorSelected = "";
                operatorSelectedId = 0;

            }
            ArrayList<Operator> operatorobject = new ArrayList<>();
            OperatorList OperatorObj = new OperatorList();

            SharedPreferences preferences = getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE);
            String operatorList = preferences.getString(ApplicationConstant.INSTANCE.operatorListPref, null);

            Gson gson = new Gson();
            OperatorObj = gson.fromJson(operatorList, OperatorList.class);

            operatorobject = OperatorObj.getPrepaidOperator();

            for (Operator ObjectItemData : operatorobject) {
                if (ObjectItemData.getOPID() == OpId && ObjectItemData.getOPNAME() == OpName) {
                    operatorSelected = ObjectItemData.getOPNAME();
                    operatorSelectedId = ObjectItemData.getOPID();
                    OpName = ObjectItemData.getOPNAME();
                    Roffercode = ObjectItemData.getPLANCODE();
                    Log.e("opIDs", operatorSelected + " , " + operatorSelectedId + " , " + OpName);
                } else {
                    operatorSelectedId = ObjectItemData.getOPID();
                    Log.e("opIDss", operatorSelected + " , " + operatorSelectedId + " , " + OpName);
                }

            }
            tvOperator.setText("" + OpName);
            tvCircle.setText("" + OpCircleName);
        } else {
            // In postpaid mode, nothing is looked up; the selection is reset only while the number
            // has fewer than 5 characters.
            if (MobNumber.length() < 5) {
                tvOperator.setHint("Select Operator");
                tvCircle.setHint("Select Circle");
                OpName = "";
                OpCircleName = "";
                OpRefOp = "";
                OpRefCircle = "";
                OpId = 0;
                operatorSelected = "";
                operatorSelectedId = 0;
            }
        }

    }

    /**
     * Plan code sent with R-offer requests. It is set by ItemClick, the prepaid branch of
     * SelectOperator and the "operator_respo" event.
     */
    String Roffercode = "";

    /**
     * Called with the operator picked in the dialog. Only the name, id and planCode are used. The
     * amount is cleared, because amounts are operator specific.
     */
    public void ItemClick(String Operatorname, int Opid, String image, String code, String min, String max, String circleName, String planCode) {
        tvOperator.setText(Operatorname);
        OpName = Operatorname;
        operatorSelectedId = Opid;
        Roffercode = planCode;
        etAmount.setText("");
        Log.e("val", "" + Operatorname + " , " + Opid);
        // OpRefOp changes only when planCode is non-empty, so an empty code keeps whatever
        // operator code was there before.
        if (planCode != null && planCode.length() > 0) {
            OpRefOp = planCode;
            Log.e("shortcode", planCode);
        }
        // Circles apply only to prepaid, so the circle row and its divider are shown only in that
        // mode.
        if (mobileType.equalsIgnoreCase("prepaid")) {
            tvCircle.setVisibility(View.VISIBLE);
            View1.setVisibility(View.VISIBLE);
        } else {
            tvCircle.setVisibility(View.GONE);
            View1.setVisibility(View.GONE);
        }

        // Posts "setValue" on GlobalBus for whichever subscriber reacts to the operator being set.
        FragmentActivityMessage fm = new FragmentActivityMessage("ok", "setValue");
        GlobalBus.getBus().post(fm);
    }

    /**
     * Stores the chosen circle's code as OpRefCircle and reveals browse plans, since both plan
     * codes can now be present.
     */
    public void CircleClick(String SelectedCircle, String CircleCode) {
        Log.e("val1", "" + SelectedCircle + " , " + CircleCode);
        tvCircle.setText(SelectedCircle);
        OpRefCircle = CircleCode;
        tvBrowsePlan.setVisibility(View.VISIBLE);
        FragmentActivityMessage fm = new FragmentActivityMessage("ok", "setCircle");
        GlobalBus.getBus().post(fm);

    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on each return to the foreground, so registration is guarded.
        // Unregistration happens only in onDestroy, which means events keep arriving while the
        // activity is stopped.
        if (!EventBus.getDefault().isRegistered(this))
            GlobalBus.getBus().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
    }

    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage fm) {
        // Resets the whole form, disables recharge and reloads recent recharges.
        if (fm.getMessage().equalsIgnoreCase("refreshvalue")) {
            etNumber.setText("");
            etAmount.setText("");
            tvOperator.setText("");
            tvCircle.setText("");
            operatorSelectedId = 0;

            btRecharge.setEnabled(false);
            transactionsObjects.clear();
            llRecharge.removeAllViews();
            HitApi();
        } else if (fm.getMessage().equalsIgnoreCase("rOffer_Amount")) {
            etAmount.setText("");
            // Clearing and then appending leaves the cursor after the inserted amount, unlike
            // setText alone.
            etAmount.append(fm.getFrom());
        } else if (fm.getMessage().equalsIgnoreCase("planSelected")) {
            etAmount.setText("");
            etAmount.append(fm.getFrom());
        } else if (fm.getMessage().equalsIgnoreCase("recent")) {

            String Response = fm.getFrom();
            // The payload is the recent-recharge JSON, which is parsed and rendered by dataParse.
            dataParse(Response);

        } else if (fm.getMessage().equalsIgnoreCase("view_bill_post")) {
            // The payload is "amount,billDate" and needs at least two fields, or indexing throws
            // ArrayIndexOutOfBoundsException. For "499,x" the amount becomes 499 and the field is
            // re-enabled even if partial pay had disabled it.
            String[] myArray = fm.getFrom().split(",");
            String amount = myArray[0];
            String billDate = myArray[1];
            etAmount.setText(amount);
            etAmount.setEnabled(true);

        } else if (fm.getMessage().equalsIgnoreCase("operator_respo")) {
            // The payload has six comma fields: operator id, operator plan code, circle plan code,
            // circle code, operator code and type. For example, "12,AB,CD,EF,GH,prepaid" gives
            // OpRefOp and Roffercode "AB" and OpRefCircle "CD", then calls setOperatorAuto(12,
            // "prepaid", "CD").
            String[] myArray = fm.getFrom().split(",");
            // A non-numeric first field throws NumberFormatException, and fewer than six fields
            // throw ArrayIndexOutOfBoundsException.
            int OperatorId = Integer.parseInt(myArray[0]);
            OpRefOp = myArray[1];
            Roffercode = myArray[1];
            OpRefCircle = myArray[2];
            String CircleCode = myArray[3];
            String OpCode = myArray[4];
            String prepaid = myArray[5];

            Log.e("response Op", myArray[0] + "," + myArray[1] + "," + myArray[2] + "," + myArray[3] + "," + myArray[4] + "," + prepaid);
            setOperatorAuto(OperatorId, prepaid, OpRefCircle);

            // Browse plans and R-offers are shown only for prepaid, and only when both plan codes
            // are non-empty. For postpaid, their visibility is left as it was.
            if (prepaid.equalsIgnoreCase("prepaid")) {
                if (OpRefOp.length() > 0 && OpRefCircle.length() > 0) {
                    tvBrowsePlan.setVisibility(View.VISIBLE);
                    tv_roffer_plan.setVisibility(View.VISIBLE);

                } else {
                    tvBrowsePlan.setVisibility(View.GONE);

                }
            }

        } else if (fm.getMessage().equalsIgnoreCase("balance")) {
            // BalanceCheck (from the refresh link, and after a recharge) posts the balance it stored.
            BalanceCheckResponse balance = new Gson().fromJson(fm.getFrom(), BalanceCheckResponse.class);
            tvBalance.setText(getResources().getString(R.string.rupiya) + " " + balance.getPrepaidWallet());
        } else if (fm.getMessage().equalsIgnoreCase("operator_respo_fail")) {
            // do nothing
        }

    }

    /**
     * Shows the loader and requests the top recent recharges. Without a network, only the error
     * dialog appears and the loader is never shown.
     */
    private void HitApi() {
        // fetch recent recharges

        if (UtilMethods.INSTANCE.isNetworkAvialable(this)) {
            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            UtilMethods.INSTANCE.RecentRecharges(this, "", "", loader, "top", "", "");
        } else {
            UtilMethods.INSTANCE.NetworkError(this, getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
        }
    }

    /**
     * Replaces transactionsObjects with the parsed list and appends up to five rows. With 8
     * records, rows 0 to 4 are added; with none or a null list, the heading and "see more" are
     * hidden.
     */
    public void dataParse(String Response) {
        transactions = new Gson().fromJson(Response, RechargeReportResponse.class);

        transactionsObjects = transactions.getRechargeStatus();
        if (transactionsObjects != null && transactionsObjects.size() > 0) {

            tvRecentRecharegs.setVisibility(View.VISIBLE);
            // show at most the five latest recharges
            for (int i = 0; i < 5 && i < transactionsObjects.size(); i++) {
                inflateRecharge(i);
            }
            tvSeeMore.setVisibility(View.VISIBLE);
        } else {
            tvRecentRecharegs.setVisibility(View.GONE);
            tvSeeMore.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one report row for the record at position and appends it to llRecharge. The action
     * and dispute buttons are always hidden on this screen.
     */
    public void inflateRecharge(int position) {
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.recharge_report_adapter, null);
        AppCompatTextView txn = (AppCompatTextView) mView.findViewById(R.id.txn);
        AppCompatTextView balance = (AppCompatTextView) mView.findViewById(R.id.balance);
        AppCompatTextView amount = (AppCompatTextView) mView.findViewById(R.id.amount);
        AppCompatTextView date = (AppCompatTextView) mView.findViewById(R.id.date);
        AppCompatTextView message = (AppCompatTextView) mView.findViewById(R.id.message);
        AppCompatTextView status = (AppCompatTextView) mView.findViewById(R.id.status);
        AppCompatTextView disputeText = (AppCompatTextView) mView.findViewById(R.id.disputeText);
        ImageView statusImg = (ImageView) mView.findViewById(R.id.statusImg);
        AppCompatImageView operatorImage = (AppCompatImageView) mView.findViewById(R.id.operatorImage);
        AppCompatButton actionButton = (AppCompatButton) mView.findViewById(R.id.actionButton);
        AppCompatButton dispute = (AppCompatButton) mView.findViewById(R.id.disputeButton);
        RelativeLayout disputeTextContainer = (RelativeLayout) mView.findViewById(R.id.disputeTextContainer);
        AppCompatTextView liveId = (AppCompatTextView) mView.findViewById(R.id.liveId);
        RelativeLayout rlliveId = (RelativeLayout) mView.findViewById(R.id.rl_liveId);

        actionButton.setVisibility(View.GONE);
        dispute.setVisibility(View.GONE);

        txn.setText("" + transactionsObjects.get(position).getTID());

        balance.setText(getResources().getString(R.string.rupiya) + transactionsObjects.get(position).getBalanceAmt());

        amount.setText(getResources().getString(R.string.rupiya) + transactionsObjects.get(position).getAmount());


        date.setText("" + transactionsObjects.get(position).getRDate());

        message.setText("Recharge of " + transactionsObjects.get(position).getOpName() + " ," + "No. " + transactionsObjects.get(position).getRechargeNo());

        // The live id row is shown only when OpID is non-empty and not "00".
        if (transactionsObjects.get(position).getOpID() != null && transactionsObjects.get(position).getOpID().length() > 0) {
            if (!transactionsObjects.get(position).getOpID().equalsIgnoreCase("00")) {
                rlliveId.setVisibility(View.VISIBLE);
                liveId.setText("" + transactionsObjects.get(position).getOpID());
            } else {
                rlliveId.setVisibility(View.GONE);
            }
        } else {
            rlliveId.setVisibility(View.GONE);
        }

        String statusType = "";

        // Maps the status case-insensitively. SUCCESS, FAILED and REFUND get their own label and
        // icon. PENDING, REQUEST SEND and REQUEST SENT all map to "Pending". Anything else shows
        // "other" with no icon.
        if (transactionsObjects.get(position).getStatus().equalsIgnoreCase("SUCCESS")) {
            statusType = "Success";
            statusImg.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
        } else if (transactionsObjects.get(position).getStatus().equalsIgnoreCase("FAILED")) {
            statusType = "Failed";
            statusImg.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
        } else if (transactionsObjects.get(position).getStatus().equalsIgnoreCase("REFUND")) {
            statusType = "Refund";
            statusImg.setBackgroundResource(R.drawable.ic_status_refund);
        } else if (transactionsObjects.get(position).getStatus().equalsIgnoreCase("PENDING") ||
                transactionsObjects.get(position).getStatus().equalsIgnoreCase("REQUEST SEND") ||
                transactionsObjects.get(position).getStatus().equalsIgnoreCase("REQUEST SENT")
                ) {
            statusType = "Pending";
            statusImg.setBackgroundResource(R.drawable.ic_pending_black_24dp);

        } else {
            statusType = "other";
            statusImg.setBackground(null);
        }
        status.setText("" + statusType);

        // Only a null image gets the default operator icon; otherwise the layout's own image is
        // left in place.
        if (transactionsObjects.get(position).getOpImage() == null) {
            operatorImage.setImageResource(R.drawable.ic_operator_default_icon);
        }
        llRecharge.addView(mView);
    }


    /**
     * Fills the operator and circle from a lookup result using cached JSON. For prepaid, it uses
     * the prepaid list and matches the circle by plan code; for postpaid, it uses the postpaid
     * list. It then finds the operator by id and applies its view-bill and partial-pay settings.
     */
    public void setOperatorAuto(int OperatorId, String prepaid, String circleCode) {

        // fetch the operator list from Shared Preferences

        ArrayList<Operator> operatorobject = new ArrayList<>();
        OperatorList OperatorObj = new OperatorList();

        SharedPreferences preferences = getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE);
        String operatorList = preferences.getString(ApplicationConstant.INSTANCE.operatorListPref, null);

        Gson gson = new Gson();
        OperatorObj = gson.fromJson(operatorList, OperatorList.class);
        if (prepaid.equalsIgnoreCase("prepaid")) {
            operatorobject = OperatorObj.getPrepaidOperator();
            tvCircle.setVisibility(View.VISIBLE);
            View1.setVisibility(View.VISIBLE);

            // call the fetch circleCode
            HelloWorldResponse circleListObj = new HelloWorldResponse();
            ArrayList<CircleStatus> circleObjects = new ArrayList<>();
            // The circle list is cached as JSON in Preferences under the Circles key and parsed
            // with the same Gson instance.
            circleListObj = gson.fromJson(pref.get(ApplicationConstant.INSTANCE.Circles), HelloWorldResponse.class);
            circleObjects = circleListObj.getCircle();
            Log.e("circlecode", "" + circleObjects);


            Log.e("circlecode", "" + circleCode);

            if (circleObjects != null && circleObjects.size() > 0) {
                for (int i = 0; i < circleObjects.size(); i++) {
                    // Compares each circle's plan code with circleCode, ignoring case. On a match,
                    // the label shows that entry's circle code. With several matches the last one
                    // wins; with none, the label keeps its earlier text.
                    if (circleObjects.get(i).getPlanCode().equalsIgnoreCase(circleCode)) {
                        OpCircleName = circleObjects.get(i).getCircleCode();
                        OpRefCircle = circleObjects.get(i).getPlanCode();
                        Log.e("response crIDs", OpCircleName + " , " + OpRefCircle);
                        tvCircle.setText("" + OpCircleName);
                    }

                }
            }


        } else {
            operatorobject = OperatorObj.getPostpaidOperator();


        }


        // Matches on id alone. If no entry matches, the operator label and operatorSelectedId keep
        // their earlier values.
        for (Operator ObjectItemData : operatorobject) {
            if (ObjectItemData.getOPID() == OperatorId) {
                operatorSelected = ObjectItemData.getOPNAME();
                operatorSelectedId = ObjectItemData.getOPID();
                OpName = ObjectItemData.getOPNAME();
                String viewBill = ObjectItemData.getViewBill();
                String partialPay = ObjectItemData.getPartialPay();

                Log.e("response opIDs", operatorSelected + " , " + operatorSelectedId + " , " + OpName);
                tvOperator.setText("" + OpName);

                // When viewBill is "y", the bill and R-offer links are shown. Otherwise only the
                // bill link is hidden, and the R-offer link keeps its earlier visibility.
                if (viewBill.equalsIgnoreCase("y")) {
                    tvCheckBill.setVisibility(View.VISIBLE);
                    tv_roffer_plan.setVisibility(View.VISIBLE);
                } else {
                    tvCheckBill.setVisibility(View.GONE);
                }

                // Partial pay "y" lets the user edit the amount. Otherwise the field is disabled,
                // though the event handlers can still write plan or bill amounts into it.
                if (partialPay.equalsIgnoreCase("y")) {
                    etAmount.setEnabled(true);
                } else {
                    etAmount.setEnabled(false);
                }


                Log.e("opIDss", operatorSelected + " , " + operatorSelectedId + " , " + OpName);
            }

        }


    }
}
