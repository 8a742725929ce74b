/*
 * Tests the money transfer and fund screens under Robolectric against the server held in
 * RechargeFlow's server field, whose JSON state the tests both seed before acting and read
 * afterwards to check what was stored. Each test starts by signing a user in with start(number,
 * password); the screens are then built from the intents the previous screen started, because
 * Robolectric does not open them by itself. Results for startActivityForResult are handed back by
 * hand with receiveResult. The private helpers chain the taps a user makes: signing a sender in,
 * opening the beneficiary list, sending, verifying an account, moving money between wallets and
 * confirming SweetAlert dialogs.
 */
package com.melvevia.roundpay.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvevia.roundpay.DMR.ui.BeneficiaryListScreen;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.StandIn;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money transfer (DMR) and fund transfer, through the screens as Home and the DMR hub open them. */
public class DmrTest extends RechargeFlow {

    /**
     * The sender typed by signIn; the tests that edit senders.get(0) in the server state rely on
     * that record being this sender's.
     */
    private static final String SENDER = "9812345678";

    @Test
    public void aKnownSenderSignsInAnUnknownOneIsOfferedCreateAndLogoutForgetsTheSender() {
        // The user's number chooses the wallet, which shows 1000.00 at the start.
        start("9876543210", "retail@123");
        DMRLogin screen = Robolectric.buildActivity(DMRLogin.class).setup().get();
        assertEquals("₹ 1000.00", text(screen, R.id.tv_balance));
        ((EditText) screen.findViewById(R.id.et_sender_number)).setText("9700000001");
        // The number is not known to the server, so the login switches the screen into create mode
        // instead of signing in.
        screen.findViewById(R.id.btn_login).performClick();
        // The login reply arrives asynchronously, so the test waits for the create radio to become
        // checked.
        StandIn.waitFor(() -> ((RadioButton) screen.findViewById(R.id.radio_create)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_create).getVisibility());
        // The typed number is kept, so the user can go straight on to create the sender.
        assertEquals("9700000001", text(screen, R.id.et_sender_number));

        // A fresh DMRLogin, so nothing from the failed attempt above carries over.
        DMRLogin hub = signIn();
        assertEquals("Ravi Kumar", text(hub, R.id.tv_sender_name));
        // The remaining amount shown is the sender's limit as the server reports it.
        assertEquals("₹25000.00", text(hub, R.id.remaining));
        hub.findViewById(R.id.ll_dmr_report).performClick();
        assertEquals(DMRReport.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        hub.findViewById(R.id.rl_sender_logout).performClick();
        // Logout takes two SweetAlert confirmations before it opens MainActivity.
        confirm();
        confirm();
        assertEquals(MainActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // The stored sender number is set to the empty string rather than removed.
        assertEquals("", pref().get(ApplicationConstant.INSTANCE.senderNumberPref));
        DMRLogin again = Robolectric.buildActivity(DMRLogin.class).setup().get();
        // With no sender stored, a new hub opens on the create/login section again.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_create_login_sender).getVisibility());
    }

    @Test
    public void aNewSenderIsSignedInOnlyWithTheRightOtp() {
        start("9876543210", "retail@123");
        DMRLogin screen = Robolectric.buildActivity(DMRLogin.class).setup().get();
        screen.findViewById(R.id.radio_create).performClick();
        ((EditText) screen.findViewById(R.id.et_sender_number)).setText("9700000002");
        ((EditText) screen.findViewById(R.id.et_sender_name)).setText("Sunita Rao");
        screen.findViewById(R.id.btn_create).performClick();
        // The latest dialog can be a loader, so the wait holds until it is the one with the OTP
        // field's OK button.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.okButton) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.ed_mobile_otp)).setText("000000");
        otp.findViewById(R.id.okButton).performClick();
        assertEquals("Invalid OTP", dialogText());
        // A wrong OTP leaves the dialog open, so the user can type it again.
        assertTrue(otp.isShowing());

        // The new sender is appended after the first, at index 1, and its OTP is read from the
        // server state instead of being written into the test.
        JsonObject sender = server.state.getAsJsonArray("senders").get(1).getAsJsonObject();
        ((EditText) otp.findViewById(R.id.ed_mobile_otp)).setText(sender.get("otp").getAsString());
        otp.findViewById(R.id.okButton).performClick();
        StandIn.waitFor(() -> screen.findViewById(R.id.ll_current_sender_detail).getVisibility() == View.VISIBLE);
        assertFalse(otp.isShowing());
        assertEquals("Sunita Rao", text(screen, R.id.tv_sender_name));
        assertEquals("9700000002", pref().get(ApplicationConstant.INSTANCE.senderNumberPref));
    }

    @Test
    public void aBeneficiaryIsAddedWithItsBankAndTheNameTheBankVerifies() {
        start("9876543210", "retail@123");
        DMRLogin hub = signIn();
        hub.findViewById(R.id.ll_add_beneficiary).performClick();
        // Built from the intent the hub started, so the form gets the sender's number from its
        // extras.
        AddBeneficiary form = Robolectric.buildActivity(AddBeneficiary.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        assertEquals(SENDER, text(form, R.id.tv_senderNumber));
        form.findViewById(R.id.et_bank_list).performClick();
        // The bank list is opened for a result, which the test delivers itself below.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        BankListScreen banks = Robolectric.buildActivity(BankListScreen.class, pick.intent).setup().get();
        ListView list = banks.findViewById(R.id.bank_list);
        StandIn.waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        // The form expects result code 1, not Activity.RESULT_OK.
        assertEquals(1, shadowOf(banks).getResultCode());
        shadowOf(form).receiveResult(pick.intent, 1, shadowOf(banks).getResultIntent());
        assertEquals("State Bank", text(form, R.id.et_bank_list));
        // Verification is offered only once a bank is chosen.
        assertEquals(View.VISIBLE, form.findViewById(R.id.bt_verify).getVisibility());

        ((EditText) form.findViewById(R.id.et_accountNumber)).setText("000000000000");
        verify(form);
        assertEquals("The bank has no such account", dialogText());
        // A failed verification leaves the beneficiary name empty.
        assertEquals("", text(form, R.id.et_beneficiary_name));
        ((EditText) form.findViewById(R.id.et_accountNumber)).setText("556677889900");
        verify(form);
        // The name the bank returns is filled in asynchronously.
        StandIn.waitFor(() -> text(form, R.id.et_beneficiary_name).equals("Kiran Patel"));
        ((EditText) form.findViewById(R.id.et_beneficiary_number)).setText("9822334455");
        form.findViewById(R.id.bt_Add_Beneficiary).performClick();
        assertEquals("Kiran Patel is added as a beneficiary", dialogText());
        confirm();
        assertEquals(BeneficiaryListScreen.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The new beneficiary is appended under the first sender at index 1, after the one the
        // server already holds.
        JsonObject added = server.state.getAsJsonArray("senders").get(0).getAsJsonObject().getAsJsonArray("beneficiaries").get(1).getAsJsonObject();
        assertEquals("556677889900", added.get("ACCOUNT").getAsString());
        // Stored as verified because the account was verified before it was added.
        assertEquals("1", added.get("VERIFIED").getAsString());
    }

    @Test
    public void moneyIsSentWithinTheSendersMonthlyLimitOnly() {
        start("9876543210", "retail@123");
        // A limit of 700 gives the worked case: 500 sent leaves 200, so a later 300 is refused.
        server.state.getAsJsonArray("senders").get(0).getAsJsonObject().addProperty("limit", 700);
        BeneficiaryListScreen list = beneficiaries(signIn());
        send(list, "500", DialogInterface.BUTTON_POSITIVE);
        assertEquals("₹500.00 sent to Meena Sharma by IMPS", dialogText());
        // The wallet drops from 1000.00 to 500.00, with no charge on top of the amount.
        assertEquals("500.00", wallet("9876543210"));
        // The remaining limit is saved in the stored sender info as well as on the server.
        assertTrue(pref().get(ApplicationConstant.INSTANCE.senderInfoPref).contains("\"REMAINING\":\"200.00\""));

        send(list, "300", DialogInterface.BUTTON_NEUTRAL);
        assertEquals("The sender's monthly limit is exceeded: ₹200.00 remaining", dialogText());
        // The refused transfer leaves the wallet at 500.00.
        assertEquals("500.00", wallet("9876543210"));
    }

    @Test
    public void aTransferInTheReportIsRefundedWithTheSendersOtpAndPrintedOnTheSlip() {
        start("9876543210", "retail@123");
        send(beneficiaries(signIn()), "400", DialogInterface.BUTTON_NEUTRAL);
        assertEquals("₹400.00 sent to Meena Sharma by NEFT", dialogText());
        DMRReport report = Robolectric.buildActivity(DMRReport.class).setup().get();
        RecyclerView rows = report.findViewById(R.id.recycler_view);
        StandIn.waitFor(() -> rows.getAdapter() != null);
        // The only transfer in the report is at row 0.
        View row = row(rows, 0);
        assertEquals("Success", text(row, R.id.status));
        assertEquals("123456789012", text(row, R.id.accountNumber));

        row.findViewById(R.id.rl_print).performClick();
        SlipActivity slip = Robolectric.buildActivity(SlipActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        assertEquals("400.00", text(slip, R.id.tv_amount));
        assertEquals("NEFT", text(slip, R.id.tv_via));
        // Only the date's length, 10 characters, is checked, not its value.
        assertEquals(10, text(slip, R.id.tv_date).length());
        slip.findViewById(R.id.tv_share).performClick();
        // The share intent is wrapped in the started chooser's EXTRA_INTENT.
        Intent share = shadowOf(slip).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().matches("content://.*\\.png")); // a file address throws

        // The send dialog is still the latest alert dialog, so it is kept in order to detect when
        // a new one appears.
        AlertDialog sendDialog = ShadowAlertDialog.getLatestAlertDialog();
        row.findViewById(R.id.action).performClick();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != sendDialog);
        AlertDialog otp = ShadowAlertDialog.getLatestAlertDialog();
        // The refund OTP is read from the server's record of the transfer.
        JsonObject transfer = server.user("9876543210").getAsJsonArray("dmrTransactions").get(0).getAsJsonObject();
        ((EditText) shadowOf(otp).getView()).setText(transfer.get("refundOtp").getAsString());
        otp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("₹400.00 is refunded to the wallet", dialogText());
        assertEquals("Refunded", transfer.get("Status").getAsString());
        // The refund brings the wallet back from 600.00 to 1000.00.
        assertEquals("1000.00", wallet("9876543210"));

        // A copy keeps the original record unchanged while the new one loses its status.
        JsonObject unanswered = transfer.deepCopy(); // a transfer the bank has not answered: no status yet
        unanswered.remove("Status");
        server.user("9876543210").getAsJsonArray("dmrTransactions").add(unanswered);
        RecyclerView again = Robolectric.buildActivity(DMRReport.class).setup().get().findViewById(R.id.recycler_view);
        StandIn.waitFor(() -> again.getAdapter() != null);
        // Row 1 is the appended copy; with no status, its refund action is hidden.
        assertEquals(View.GONE, row(again, 1).findViewById(R.id.action).getVisibility());
    }

    @Test
    public void aFundTransferGoesOutOnlyThroughTheUpdateAndPinGates() {
        // A user whose transfers pass through the PIN screen.
        start("9123456780", "dist@123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoneyTransfer.class).putExtra("type", "money_transfer")
                .putExtra("retailernumber", "").putExtra("page", "1");
        MoneyTransfer screen = Robolectric.buildActivity(MoneyTransfer.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_number)).setText("9876543210");
        ((EditText) screen.findViewById(R.id.et_amount)).setText("250");
        // Match "N" stands for an app that must be updated first; the transfer then stops at an
        // Update dialog.
        Preferences pref = pref();
        pref.set(ApplicationConstant.INSTANCE.Match, "N");
        pref.commit();
        passPin(screen, R.id.bt_fund_transfer, "1357");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Update", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // The blocked transfer leaves the receiver's wallet at 1000.00.
        assertEquals("1000.00", wallet("9876543210"));

        pref.set(ApplicationConstant.INSTANCE.Match, "Y");
        pref.commit();
        passPin(screen, R.id.bt_fund_transfer, "1357");
        // With Match "Y" the same PIN tap goes through.
        assertEquals("₹250.00 is transferred to Asha Retail", dialogText());
        assertEquals("1250.00", wallet("9876543210"));
        // 250 leaves the sender with 4750.00 and gives the receiver 1250.00.
        assertEquals("4750.00", wallet("9123456780"));
        // The number field is cleared after a transfer.
        assertEquals("", text(screen, R.id.et_number));
    }

    @Test
    public void anExchangeFromTheMenuMovesBetweenWalletsAndTheResetGoesBackToPrepaid() {
        // start returns the MainActivity whose options menu opens the exchange.
        MainActivity main = start("9876543210", "retail@123");
        shadowOf(main).clickMenuItem(R.id.action_fund_exchange);
        MoneyTransfer screen = Robolectric.buildActivity(MoneyTransfer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // In exchange mode the mobile number field is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.til_mobile).getVisibility());
        exchange(screen, "300", "₹300.00 is moved to the utility wallet");
        screen.findViewById(R.id.radio_utility).performClick();
        // From the utility radio the move goes the other way, to prepaid.
        exchange(screen, "100", "₹100.00 is moved to the prepaid wallet");
        // After each exchange the direction resets to prepaid.
        assertTrue(((RadioButton) screen.findViewById(R.id.radio_prepaid)).isChecked());
        exchange(screen, "50", "₹50.00 is moved to the utility wallet");
        // The prepaid wallet ends at 1000 − 300 + 100 − 50 = 750.00.
        assertEquals("750.00", wallet("9876543210"));
    }

    @Test
    public void aPaymentRequestNamesTheCompanyAccountPickedFromTheBankDetails() {
        start("9876543210", "retail@123");
        // Bank details are saved to preferences asynchronously after sign in, so the test waits
        // for them before passing them on as an extra.
        StandIn.waitFor(() -> pref().get(ApplicationConstant.INSTANCE.bankDetailListPref) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentRequest.class)
                .putExtra("bank_response", pref().get(ApplicationConstant.INSTANCE.bankDetailListPref));
        PaymentRequest form = Robolectric.buildActivity(PaymentRequest.class, intent).setup().get();
        form.findViewById(R.id.bt_request).performClick();
        // A request with no bank chosen shows the bank error on the field and sends nothing.
        assertEquals(form.getString(R.string.err_msg_bank), ((EditText) form.findViewById(R.id.et_bank)).getError().toString());
        form.findViewById(R.id.et_bank).performClick();
        BankDetailList banks = Robolectric.buildActivity(BankDetailList.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // Picking row 1 closes the list and writes the bank name, two spaces and the account
        // number into the field.
        row(banks.findViewById(R.id.recycler_view), 1).performClick();
        assertTrue(banks.isFinishing());
        assertEquals("Union Co-operative Bank  40098765432", text(form, R.id.et_bank));

        ((Spinner) form.findViewById(R.id.sp_requested_to)).setSelection(1);
        ((EditText) form.findViewById(R.id.et_amount)).setText("2000");
        ((EditText) form.findViewById(R.id.et_transaction_id)).setText("UTR4455");
        form.findViewById(R.id.bt_request).performClick();
        assertEquals("The request of ₹2000.00 is sent to Head Office", dialogText());
        JsonObject request = server.user("9876543210").getAsJsonArray("fundRequests").get(0).getAsJsonObject();
        assertEquals("40098765432", request.get("AccountNo").getAsString());
        assertEquals("admin", request.get("RequestedTo").getAsString());
        // A new request is stored as Pending.
        assertEquals("Pending", request.get("Status").getAsString());
    }

    @Test
    public void theMenuOpensTheStaticPages() {
        MainActivity main = start("9876543210", "retail@123");
        shadowOf(main).clickMenuItem(R.id.action_terms);
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The terms menu item opens a page that loads this address.
        assertEquals("https://payapp.example/contact.aspx", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** DMRLogin as Home's DMR tile opens it, signed in with the stand-in's sender. */
    private DMRLogin signIn() {
        // A fresh DMRLogin each call, so every sign in starts from the login form.
        DMRLogin screen = Robolectric.buildActivity(DMRLogin.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_sender_number)).setText(SENDER);
        screen.findViewById(R.id.btn_login).performClick();
        // The sender is signed in once the current sender's details are shown.
        StandIn.waitFor(() -> screen.findViewById(R.id.ll_current_sender_detail).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Opens the beneficiary list from the hub and waits until its adapter is set, because the list
     * loads from the server.
     */
    private static BeneficiaryListScreen beneficiaries(DMRLogin hub) {
        hub.findViewById(R.id.ll_send_money).performClick();
        BeneficiaryListScreen screen = Robolectric.buildActivity(BeneficiaryListScreen.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> ((ListView) screen.findViewById(R.id.bank_list)).getAdapter() != null);
        return screen;
    }

    /** Sends amount to the first beneficiary by the dialog's button (IMPS positive, NEFT neutral). */
    private static void send(BeneficiaryListScreen screen, String amount, int button) {
        ((ListView) screen.findViewById(R.id.bank_list)).performItemClick(null, 0, 0);
        // The amount dialog is the latest alert dialog, and its custom view is the amount field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(amount);
        dialog.getButton(button).performClick();
    }

    /**
     * Taps Verify, then the confirming dialog's yes before the account is checked.
     */
    private static void verify(AddBeneficiary form) {
        form.findViewById(R.id.bt_verify).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
    }

    /**
     * Types amount, taps exchange, checks the message, then waits for the amount field to clear
     * before confirming the dialog.
     */
    private static void exchange(MoneyTransfer screen, String amount, String message) {
        ((EditText) screen.findViewById(R.id.et_amount)).setText(amount);
        screen.findViewById(R.id.bt_fund_exchange).performClick();
        assertEquals(message, dialogText());
        StandIn.waitFor(() -> text(screen, R.id.et_amount).isEmpty());
        confirm();
    }

    /** Taps the confirm button of the SweetAlert dialog on top. */
    private static void confirm() {
        // Taps the SweetAlert library's own confirm button id.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /**
     * A new Preferences on the application each call, so it reads what the screens last committed.
     */
    private static Preferences pref() {
        return new Preferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the text of a TextView, or of a subclass such as EditText, found by id under view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
