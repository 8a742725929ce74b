/*
 * Drives DashboardActivity and the forms it opens under Robolectric, end to end against a
 * StubServer started by StandIn. Each test taps a dashboard button and builds the started form
 * from the recorded intent. It fills the customer's number, bank and device, submits with consent,
 * and lets an installed RdService answer the fingerprint capture. The form's result is then handed
 * back to the dashboard, whose own result is what its caller receives. Withdrawals are also
 * checked against the balances kept in the server's state.
 */
package org.briradex.aepslib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvevia.roundpay.StandIn;

import maha.ApiClient;

import org.briradex.aepslib.Aeps.BankSelectionActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rdservice.RdService;
import stubserver.AepsBackend;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * The first two are positions in the bank picker's list and the rest are positions in the
     * device spinner, so equal values such as 5 index different lists.
     */
    private static final int SBI = 0, HDFC = 5, MANTRA = 1, MORPHO = 2, STARTEK = 4, SECUGEN = 5;

    private StubServer server;
    private DashboardActivity dashboard;
    /**
     * The intent the dashboard last started, kept so that handBack can pass it to receiveResult as
     * the request being answered.
     */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiClient.server = "http://localhost:" + server.port();
        // the extras of Home.showBCDetail
        Intent intent = new Intent().putExtra("saltKey", "salt").putExtra("secretKey", "secret").putExtra("BcId", "BC1001")
                .putExtra("UserId", "U1001").putExtra("bcEmailId", "asha@example.com").putExtra("Phone1", "9876543210").putExtra("cpid", "");
        // setup takes the activity through create, start and resume, so its views exist for the
        // typing below; the name typed here is what each form later shows as the customer.
        dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        ((EditText) dashboard.findViewById(R.id.et_customer_name)).setText("Ravi Kumar");
        ((EditText) dashboard.findViewById(R.id.edit_mobile_verify)).setText("9000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the dashboard's button and starts the screen it opens. */
    private Activity open(int button) throws Exception {
        dashboard.findViewById(button).performClick();
        // Robolectric only records a started activity, so the test builds the class named in the
        // intent's component itself and passes the intent so that the extras arrive.
        started = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }

    /** Hands the finished screen's result to the dashboard, and returns what the dashboard hands Home. */
    private Intent handBack(Activity screen, int resultCode) {
        assertTrue(screen.isFinishing());
        assertEquals(resultCode, shadowOf(screen).getResultCode());
        // receiveResult delivers to the dashboard's onActivityResult with the original request;
        // the dashboard must then finish with the same result code.
        shadowOf(dashboard).receiveResult(started, resultCode, shadowOf(screen).getResultIntent());
        assertTrue(dashboard.isFinishing());
        assertEquals(resultCode, shadowOf(dashboard).getResultCode());
        return shadowOf(dashboard).getResultIntent();
    }

    /** Types the Aadhaar number digit by digit, picks the bank and the device. */
    private void fill(Activity form, String aadhaar, int bank, int device) {
        EditText number = form.findViewById(R.id.AadharNumberEditText);
        // Appending one digit at a time makes the field react to each keystroke as when typed;
        // twelve digits end up shown as three groups of four.
        for (char digit : aadhaar.toCharArray()) {
            number.getText().append(digit);
        }
        pickBank(form, bank);
        ((Spinner) form.findViewById(R.id.spinnerDevice)).setSelection(device);
        // Idling runs the work that the selection and the picker's result post to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the bank picker and taps the bank at position, or backs out when it is negative. */
    private static void pickBank(Activity form, int position) {
        form.findViewById(R.id.BankLayout).performClick();
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        BankSelectionActivity picker = Robolectric.buildActivity(BankSelectionActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.bankList);
        // A negative position backs out instead, which the bank picker test uses to clear the
        // chosen bank.
        if (position >= 0) {
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        } else {
            picker.onBackPressed();
        }
        assertTrue(picker.isFinishing());
        // The picker must have finished either way, and its code and intent are fed to the form as
        // the answer to the form's own request.
        shadowOf(form).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Submits the form and gives consent; the capture starts. */
    private static void submit(Activity form, int button) {
        // The button is clickable only once the form is complete, and the consent dialog's submit
        // stays disabled until the permission box is tapped, so the taps must come in this order.
        assertTrue(form.findViewById(button).isClickable());
        form.findViewById(button).performClick();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertFalse(consent.findViewById(R.id.consentSubmitButton).isEnabled());
        consent.findViewById(R.id.consentPermission).performClick();
        consent.findViewById(R.id.consentSubmitButton).performClick();
    }

    /** A finger's tap at the middle of the view, dispatched to the laid-out screen there. */
    private static void touch(Activity form, int id) {
        View view = form.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: an 80×40 view at (100, 200) is tapped at (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View screen = form.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point go through the window's touch
        // dispatch, so the view reacts as to a finger rather than to performClick.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last message shown at the foot of the form. */
    private static String snackbar(Activity form) {
        // Idling first lets a snackbar posted to the main thread attach. Children are scanned from
        // last to first so the newest one wins, and null means none is shown.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = form.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View text = content.getChildAt(i).findViewById(android.support.design.R.id.snackbar_text);
            if (text != null) {
                return ((TextView) text).getText().toString();
            }
        }
        return null;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private RdService rdService(String packageName) throws Exception {
        // Each service is created for one package name together with the certificate from
        // AepsBackend, and is installed before the form starts its capture.
        return new RdService(packageName, AepsBackend.certificate()).install();
    }

    private static JsonObject record(Intent result) {
        // The Response extra holds a JSON array whose first element is the server's record.
        return new JsonParser().parse(result.getStringExtra("Response")).getAsJsonArray().get(0).getAsJsonObject();
    }

    private String balance(String aadhaar) {
        for (JsonElement account : server.state.getAsJsonArray("aepsAccounts")) {
            if (account.getAsJsonObject().get("aadhaar").getAsString().equals(aadhaar)) {
                return account.getAsJsonObject().get("balance").getAsString();
            }
        }
        // Returns null when no account in the server state has that number.
        return null;
    }
    /** Withdraws amount on the filled form as the customer's fingerprint on the RD service's scanner authorises it; Home gets the server's record. */
    private JsonObject withdraw(Activity form, String amount, String rdService) throws Exception {
        ((EditText) form.findViewById(R.id.edit_amount)).setText(amount);
        // The service is installed before submit so that the capture started by consent finds it.
        // answer then replies to that capture, and waitFor covers the server round trip before the
        // form finishes.
        RdService scanner = rdService(rdService);
        submit(form, R.id.btn_cashWithdraw);
        scanner.answer(form);
        StandIn.waitFor(form::isFinishing);
        Intent home = handBack(form, Activity.RESULT_OK);
        assertEquals("CashWithdrawActivity", home.getStringExtra("TransactionType"));
        return record(home);
    }

    @Test
    public void aWithdrawalWithin500To3000IsPaidFromTheLinkedAccount() throws Exception {
        Activity form = open(R.id.btn_cash_withdraw);
        assertEquals("Ravi Kumar", ((TextView) form.findViewById(R.id.tv_customerName)).getText().toString());
        fill(form, "234567890123", SBI, MANTRA);
        assertEquals("2345 6789 0123", ((EditText) form.findViewById(R.id.AadharNumberEditText)).getText().toString());
        EditText amount = form.findViewById(R.id.edit_amount);
        // 499 and 3001 are each refused with a message and the form stays open. 3000 goes through
        // below and 500 reaches the capture in the missing-service test, so both bounds are
        // allowed.
        amount.setText("499");
        form.findViewById(R.id.btn_cashWithdraw).performClick();
        assertEquals("Amount should be more than ₹500!", snackbar(form));
        amount.setText("3001");
        form.findViewById(R.id.btn_cashWithdraw).performClick();
        assertEquals("Amount should be less than ₹3000!", snackbar(form));
        assertFalse(form.isFinishing());

        JsonObject record = withdraw(form, "3000", "com.mantra.rdservice");
        // Status 001 with 2000.00 left after 3000.00 means this account held 5000.00, the balance
        // the inquiry test reads for the same number. Only the last four digits of the number come
        // back in CustNo.
        assertEquals("001 3000.00 2000.00 BC1001 XXXXXXXX0123", record.get("StatusCode").getAsString() + " " + record.get("Amount").getAsString()
                + " " + record.get("Balance_Details").getAsString() + " " + record.get("bccode").getAsString() + " " + record.get("CustNo").getAsString());
        assertEquals("2000.00", balance("234567890123"));

        // The first dashboard has finished, so a new one is built from the same intent before the
        // second withdrawal.
        dashboard = Robolectric.buildActivity(DashboardActivity.class, dashboard.getIntent()).setup().get();
        form = open(R.id.btn_cash_withdraw);
        fill(form, "345678901234", HDFC, SECUGEN);
        record = withdraw(form, "1000", "com.secugen.rdservice");
        // The refusal still comes back as RESULT_OK, with a record carrying status 105, and the
        // account holds 800.00 afterwards, less than the 1000 asked.
        assertEquals("105 Insufficient funds", record.get("StatusCode").getAsString() + " " + record.get("Message").getAsString());
        assertEquals("800.00", balance("345678901234"));
    }

    @Test
    public void theAmountButtonsAddUpTo3000AndNoFurther() throws Exception {
        Activity form = open(R.id.btn_cash_withdraw);
        touch(form, R.id.buttonColor3);
        touch(form, R.id.buttonColor2);
        // The two buttons together reach exactly 3000.
        assertEquals("3000", ((EditText) form.findViewById(R.id.edit_amount)).getText().toString());
        // A third button would pass 3000, so the amount stays and a warning shows; its text
        // differs from the submit check's text only in the capital S.
        touch(form, R.id.buttonColor1);
        assertEquals("3000", ((EditText) form.findViewById(R.id.edit_amount)).getText().toString());
        assertEquals("Amount Should be less than ₹3000!", snackbar(form));
    }

    @Test
    public void aBalanceInquiryThroughMorphoShowsTheBalance() throws Exception {
        Activity form = open(R.id.btn_balance_inquiry);
        fill(form, "234567890123", SBI, MORPHO);
        RdService morpho = rdService("com.scl.rdservice");
        // Without a finger the capture fails. This service is answered twice per capture, and the
        // failure shows the service version while the form stays open for another try.
        morpho.fingerOnScanner = false;
        submit(form, R.id.btn_balInq);
        morpho.answer(form);
        morpho.answer(form);
        assertEquals("RD Service version 1.0.4", message(ShadowDialog.getLatestDialog()));
        assertFalse(form.isFinishing());

        morpho.fingerOnScanner = true;
        submit(form, R.id.btn_balInq);
        morpho.answer(form);
        morpho.answer(form);
        StandIn.waitFor(form::isFinishing);
        Intent home = handBack(form, Activity.RESULT_OK);
        assertEquals("BalanceInquiryActivity", home.getStringExtra("TransactionType"));
        // 5000.00 is the balance kept for this number in the server state.
        assertEquals("001 5000.00", record(home).get("StatusCode").getAsString() + " " + record(home).get("Balance_Details").getAsString());
    }

    @Test
    public void theBankPickerHandsBackNameAndIin() throws Exception {
        Activity form = open(R.id.btn_balance_inquiry);
        fill(form, "345678901234", HDFC, MANTRA);
        assertEquals("HDFC Bank", ((TextView) form.findViewById(R.id.BankNameTextView)).getText().toString());
        assertTrue(form.findViewById(R.id.btn_balInq).isClickable());
        // Backing out of the picker clears the bank and makes the submit button unclickable again.
        pickBank(form, -1);
        assertEquals("Select Bank", ((TextView) form.findViewById(R.id.BankNameTextView)).getText().toString());
        assertFalse(form.findViewById(R.id.btn_balInq).isClickable());
    }

    @Test
    public void aCaptureAsksForAMissingRdServiceAndShowsTheInstalledOnesVersionOnFailure() throws Exception {
        Activity form = open(R.id.btn_cash_withdraw);
        fill(form, "234567890123", SBI, MANTRA);
        ((EditText) form.findViewById(R.id.edit_amount)).setText("500");
        // No service is installed for the chosen device position, so submit asks to download one,
        // and the positive button opens its store page.
        submit(form, R.id.btn_cashWithdraw);
        AlertDialog getService = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Mantra RD Services Not Found.Click OK to Download Now.", message(getService));
        getService.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.mantra.rdservice", shadowOf(form).getNextStartedActivity().getDataString());

        ((Spinner) form.findViewById(R.id.spinnerDevice)).setSelection(STARTEK);
        shadowOf(Looper.getMainLooper()).idle();
        RdService startek = rdService("com.acpl.registersdk");
        startek.fingerOnScanner = false;
        submit(form, R.id.btn_cashWithdraw);
        startek.answer(form);
        assertEquals("RD Service version 1.0.4", message(ShadowDialog.getLatestDialog()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void leavingAFormAsksFirstAndHomeLearnsItWasCancelled() throws Exception {
        Activity form = open(R.id.btn_cash_withdraw);
        form.onBackPressed();
        // The no button keeps the form open; only yes finishes it, with a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertFalse(form.isFinishing());
        form.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals("Transaction cancelled", ShadowToast.getTextOfLatestToast());
        // Cancelling comes back as RESULT_CANCELED, with StatusCode, Message and TransactionType
        // as plain extras rather than a Response record.
        Intent home = handBack(form, Activity.RESULT_CANCELED);
        assertEquals("0 Transaction cancelled CashWithdrawActivity", home.getStringExtra("StatusCode") + " "
                + home.getStringExtra("Message") + " " + home.getStringExtra("TransactionType"));
    }
}
