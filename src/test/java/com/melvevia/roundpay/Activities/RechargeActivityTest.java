/*
 * Tests the mobile recharge screen under Robolectric against the server held in RechargeFlow:
 * balance, operator and circle detection, picked contacts, plans and offers, postpaid bills, the
 * PIN gate, the update gate and reports. Each test signs a user in with start, opens the screen
 * with recharge(), and gives number() a number with the operator expected for it. Asynchronous
 * replies are awaited with StandIn.waitFor, and fragment and dialog work is run by idling the main
 * looper. Contacts answers the contact picker so that the contact queries never reach a real phone
 * book.
 */
package com.melvevia.roundpay.Activities;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvevia.roundpay.Activities.Adapter.FosTransReportAdapter;
import com.melvevia.roundpay.Activities.BrowsePlan.ui.Recharge.BrowsePlanScreen;
import com.melvevia.roundpay.Api.Response.RechargeReportResponse;
import com.melvevia.roundpay.Fragments.CircleFragment;
import com.melvevia.roundpay.Fragments.OperatorFragment;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.StandIn;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeActivityTest extends RechargeFlow {

    @Test
    public void rechargeIsTakenOffTheBalanceListedAndRefusedWhenTheBalanceIsShort() {
        // The signed-in user's wallet starts at 1000.00.
        start("9876543210", "retail@123");
        RechargeActivity screen = recharge();
        assertEquals("₹ 1000.00", text(screen, R.id.tv_balance));
        // With no recharges yet, the recent recharge title stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_recent_recharge).getVisibility());

        number(screen, "9876501234", "Skyline Mobile");
        ((EditText) screen.findViewById(R.id.et_amount)).setText("299");
        screen.findViewById(R.id.bt_recharge).performClick();
        // The balance drops by the amount: 1000 − 299 = 701.
        StandIn.waitFor(() -> text(screen, R.id.tv_balance).equals("₹ 701.00"));
        assertEquals("Recharge of ₹299.00 to 9876501234 is successful", ShadowToast.getTextOfLatestToast());
        // The recharge is listed as the one row of the recent recharge list.
        StandIn.waitFor(() -> ((LinearLayout) screen.findViewById(R.id.ll_recharge)).getChildCount() == 1);
        assertEquals("Recharge of Skyline Mobile ,No. 9876501234", text(screen, R.id.message));
        assertEquals("Success", text(screen, R.id.status));
        // The number field is cleared after a success.
        assertEquals("", text(screen, R.id.et_number));
        ((EditText) screen.findViewById(R.id.et_number)).setText("7012345679"); // a series of no operator
        // The series lookup shows the loader, so the test waits for it to close before checking
        // the form.
        StandIn.waitFor(() -> !screen.loader.isShowing());
        ((EditText) screen.findViewById(R.id.et_amount)).setText("20");
        // No operator is found for this series, so the recharge button stays disabled even with an
        // amount.
        assertFalse(screen.findViewById(R.id.bt_recharge).isEnabled());
        number(screen, "9876512345", "Skyline Mobile");
        number(screen, "7012345679", ""); // typed over the found number: its operator goes with it
        StandIn.waitFor(() -> !screen.loader.isShowing());
        ((EditText) screen.findViewById(R.id.et_amount)).setText("20");
        assertFalse(screen.findViewById(R.id.bt_recharge).isEnabled());

        number(screen, "9876501234", "Skyline Mobile");
        ((EditText) screen.findViewById(R.id.et_amount)).setText("800");
        screen.findViewById(R.id.bt_recharge).performClick();
        // 800 is more than the 701.00 left, so the recharge is refused.
        assertEquals("Insufficient balance", dialogText());
        assertEquals(1, server.user("9876543210").getAsJsonArray("recharges").size());
        // The refused recharge adds no record and leaves the balance at 701.00.
        assertEquals("701.00", wallet("9876543210"));

        screen.findViewById(R.id.tv_see_more).performClick();
        // See more opens the history filtered by the Report extra.
        Intent seeMore = shadowOf(screen).getNextStartedActivity();
        assertEquals("Recharge", seeMore.getStringExtra("Report"));
        RechargeHistory history = Robolectric.buildActivity(RechargeHistory.class, seeMore).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals("TID1001", ((TextView) row(list, 0).findViewById(R.id.txn)).getText().toString());
        // The refused recharge is not in the history; only the one success is.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theOperatorAndCircleAreDetectedForEachNumberSeriesOrPicked() {
        start("9876543210", "retail@123");
        RechargeActivity screen = recharge();
        number(screen, "9876512345", "Skyline Mobile");
        // Each number series also gives a circle.
        assertEquals("Delhi NCR", text(screen, R.id.tv_circle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_browse_plan).getVisibility());
        number(screen, "9123012345", "Nova Telecom");
        assertEquals("Mumbai", text(screen, R.id.tv_circle));

        screen.findViewById(R.id.tv_operator).performClick();
        // Idling the main looper runs the fragment transaction that shows the operator list.
        shadowOf(Looper.getMainLooper()).idle();
        // The operator list is found by the tag of the mobile type, here prepaid.
        OperatorFragment operators = (OperatorFragment) screen.getSupportFragmentManager().findFragmentByTag("prepaid");
        row(operators.getView().findViewById(R.id.recycler_view), 0).findViewById(R.id.title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Skyline Mobile", text(screen, R.id.tv_operator));
        // Picking an operator sets it on the screen and removes the list.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("prepaid"));

        screen.findViewById(R.id.tv_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The circle list uses the tag "Dialog".
        CircleFragment circles = (CircleFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog");
        row(circles.getView().findViewById(R.id.recycler_view), 0).findViewById(R.id.title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Delhi NCR", text(screen, R.id.tv_circle));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("Dialog"));

        Preferences pref = new Preferences(screen);
        // Stored circles with a status but no list must still let the detection below name the
        // operator.
        pref.set(ApplicationConstant.INSTANCE.Circles, "{\"Status\":\"1\"}"); // circles stored without a list
        pref.commit();
        number(screen, "9123012345", "Nova Telecom");
    }

    /** The phone book: Meera (7), whose number is written the way people write it, and Ravi (8), who has no number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Phone queries answer with one number in a written form of spaces, brackets and a
            // dash.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"+91 (912) 301-2345"});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME});
            // Contact 7 has a phone number; any other id gives a contact without one.
            contacts.addRow(uri.getLastPathSegment().equals("7") ? new Object[]{"7", "1", "Meera"} : new Object[]{"8", "0", "Ravi"});
            return contacts;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aPickedContactIsNormalisedAndTheTypeSwitchClearsTheForm() {
        // Registered under the contacts authority so that the screen's contact queries reach this
        // provider.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        start("9876543210", "retail@123");
        RechargeActivity screen = recharge();
        screen.findViewById(R.id.iv_phone_book).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Contact 7 is picked; its written number is stored without formatting or country code as
        // 9123012345.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("9123012345", text(screen, R.id.et_number));
        assertEquals("Meera", text(screen, R.id.tv_name));
        // The picked number is then looked up like a typed one.
        StandIn.waitFor(() -> text(screen, R.id.tv_operator).equals("Nova Telecom"));
        screen.findViewById(R.id.iv_phone_book).performClick();
        pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
        // Contact 8 has no phone number, so nothing is filled in and a toast is shown.
        assertEquals("Please select a valid number", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.radio_postpaid).performClick();
        // Switching to postpaid sets mobileType and clears the number and the operator.
        assertEquals("postpaid", screen.mobileType);
        assertEquals("", text(screen, R.id.et_number));
        assertEquals("", text(screen, R.id.tv_operator));
        // Browse plan is hidden until a postpaid number is detected.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_browse_plan).getVisibility());
        number(screen, "9123012345", "Nova Postpaid");
    }

    @Test
    public void aBrowsedPlanOrAnROfferFillsTheAmount() {
        start("9876543210", "retail@123");
        RechargeActivity screen = recharge();
        number(screen, "9876512345", "Skyline Mobile");
        screen.findViewById(R.id.tv_browse_plan).performClick();
        Intent browse = shadowOf(screen).getNextStartedActivity();
        // The browse intent carries the detected number's operator and circle references.
        assertEquals("2", browse.getStringExtra("OpRefOp"));
        assertEquals("5", browse.getStringExtra("OpRefCircle"));
        Activity plans = Robolectric.buildActivity(BrowsePlanScreen.class, browse).setup().get();
        ListView list = plans.findViewById(R.id.list_plans);
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Picking the second plan closes the plan screen and writes its amount into the form.
        shadowOf(list).performItemClick(1);
        assertTrue(plans.isFinishing());
        assertEquals("299", text(screen, R.id.et_amount));

        screen.findViewById(R.id.tv_roffer_plan).performClick();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The first offer fills in 100 and enables the recharge button.
        assertEquals("100", text(screen, R.id.et_amount));
        assertTrue(screen.findViewById(R.id.bt_recharge).isEnabled());
    }

    @Test
    public void aPostpaidBillIsFetchedIntoTheLockedAmount() {
        start("9876543210", "retail@123");
        RechargeActivity screen = recharge();
        screen.findViewById(R.id.radio_postpaid).performClick();
        number(screen, "9876501234", "Skyline Postpaid");
        // For postpaid the amount field is locked until a bill is fetched.
        assertFalse(screen.findViewById(R.id.et_amount).isEnabled());
        screen.findViewById(R.id.tv_view_bill).performClick();
        // The fetched bill fills in the amount and unlocks the field.
        StandIn.waitFor(() -> text(screen, R.id.et_amount).equals("649.00"));
        assertTrue(screen.findViewById(R.id.et_amount).isEnabled());

        number(screen, "9876501299", "Skyline Postpaid");
        screen.findViewById(R.id.tv_view_bill).performClick();
        assertEquals("No bill is due for this account", dialogText());
        // With no bill due, the amount is left empty.
        assertEquals("", text(screen, R.id.et_amount));
    }

    @Test
    public void aPinUserRechargesOnlyAfterTheRightPin() {
        // A user whose recharges go through the PIN screen.
        start("9123456780", "dist@123");
        RechargeActivity screen = recharge();
        number(screen, "9876512345", "Skyline Mobile");
        ((EditText) screen.findViewById(R.id.et_amount)).setText("100");
        screen.findViewById(R.id.bt_recharge).performClick();
        ShadowActivity.IntentForResult gate = shadowOf(screen).getNextStartedActivityForResult();
        // The screen starts the PIN screen for a result with request code 3.
        assertEquals(3, gate.requestCode);
        PinPasswordMatcher pin = Robolectric.buildActivity(PinPasswordMatcher.class, gate.intent).setup().get();
        ((EditText) pin.findViewById(R.id.et_pin)).setText("0000");
        pin.findViewById(R.id.bt_submit).performClick();
        assertEquals("Wrong PIN", dialogText());
        // A wrong PIN leaves the PIN screen open.
        assertFalse(pin.isFinishing());

        ((EditText) pin.findViewById(R.id.et_pin)).setText("1357");
        pin.findViewById(R.id.bt_submit).performClick();
        StandIn.waitFor(pin::isFinishing);
        assertEquals(3, shadowOf(pin).getResultCode());
        // The PIN screen's result is handed back by hand, since Robolectric does not return it to
        // the recharge screen.
        shadowOf(screen).receiveResult(gate.intent, 3, shadowOf(pin).getResultIntent());
        // Only after the right PIN is the recharge made: 5000 − 100 = 4900.
        StandIn.waitFor(() -> text(screen, R.id.tv_balance).equals("₹ 4900.00"));
        assertEquals(1, server.user("9123456780").getAsJsonArray("recharges").size());
    }

    @Test
    public void theKeyUpdateAtStartAndTheUpdateGateHoldTheRecharge() {
        server.user("9988776655").addProperty("regKey", ""); // a device not registered yet
        start("9988776655", "fos@123");
        // After start, the stored registration key is still empty.
        assertEquals("", UtilMethods.INSTANCE.getRegKey(RuntimeEnvironment.getApplication()));
        RechargeActivity screen = recharge();
        // Opening the recharge screen fetches the key and stores the server's value.
        StandIn.waitFor(() -> !UtilMethods.INSTANCE.getRegKey(screen).isEmpty());
        assertEquals(server.user("9988776655").get("regKey").getAsString(), UtilMethods.INSTANCE.getRegKey(screen));

        // A newer version on the server makes CheckVersion store Match "N".
        server.state.getAsJsonObject("app").addProperty("version", "1.1");
        UtilMethods.INSTANCE.CheckVersion(screen);
        StandIn.waitFor(() -> "N".equals(new Preferences(screen).get(ApplicationConstant.INSTANCE.Match)));
        number(screen, "9876512345", "Skyline Mobile");
        ((EditText) screen.findViewById(R.id.et_amount)).setText("150");
        screen.findViewById(R.id.bt_recharge).performClick();
        assertEquals("Please update the app before proceeding...", dialogText());
        // The update gate stops the recharge before any request, so the server holds no recharges
        // record for this user.
        assertFalse(server.user("9988776655").has("recharges"));
    }

    @Test
    public void mposPaymentsOfTheBijliPayMenuAndTheCardReaderAreReported() {
        MainActivity main = start("9876543210", "retail@123");
        // Reports a card payment whose id "BP10001-1" shows as terminal BP10001 in the report.
        UtilMethods.INSTANCE.mposresponseBijliPay(main, "CARD_PAYMENT", "12.50", "BP10001-1", new CustomLoader(main, 0));
        // The report is sent asynchronously, so the test waits for the server to store it.
        StandIn.waitFor(() -> server.user("9876543210").has("mposReports"));
        RechargeHistory history = Robolectric.buildActivity(RechargeHistory.class,
                new Intent(main, RechargeHistory.class).putExtra("Report", "MposTrans")).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        StandIn.waitFor(() -> list.getAdapter() != null);
        View row = row(list, 0);
        assertEquals("BP10001", ((TextView) row.findViewById(R.id.terminal_id)).getText().toString());
        assertEquals("₹ 12.50", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        View reader = row(list, 1); // the card reader's payment, as the day book counts it
        assertEquals("PP000417 ₹ 25.00", ((TextView) reader.findViewById(R.id.terminal_id)).getText() + " "
                + ((TextView) reader.findViewById(R.id.amount)).getText());
        // With rows present, the no-data view is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.noData).getVisibility());

        list.setAdapter(new FosTransReportAdapter(new Gson().fromJson("{\"MposTransaction\":[{\"terminalId\":\"BP10001\",\"Type\":\"2\"}]}",
                RechargeReportResponse.class).getMposTransaction(), history)); // a payment without its entry date
        // The row still binds its terminal id without the date.
        assertEquals("BP10001", ((TextView) row(list, 0).findViewById(R.id.terminal_id)).getText().toString());
    }
}
