/*
 * Tests the report screens that the main menu opens, each after logging a user in through start:
 * sent and received fund transfers with their reversal, the ledgers, disputes, offers, rental
 * plans and the day book. Each test taps a menu item on MainActivity. report then builds the
 * started intent's screen, which is LedgerReport when the intent carries a "page" extra and
 * RechargeHistory otherwise, and waits until its list has an adapter. Only one report screen is
 * held at a time, in open; the next report call and the @After method both pause, stop and destroy
 * it. row lays a list out so its holders exist, and text joins the rows' texts for comparison.
 */
package com.melvevia.roundpay.Activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.StandIn;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTest extends RechargeFlow {

    /**
     * The report screen last built by report, or null before the first one. It is held so it can
     * be destroyed before the next report opens and when the test ends.
     */
    private ActivityController<? extends RechargeHistory> open;

    /**
     * JUnit runs this before the inherited tearDown, so the report screen goes down while the
     * server is still running.
     */
    @After
    public void leave() {
        if (open != null) {
            open.pause().stop().destroy();
        }
    }

    /** The report the main menu's item opens (after leaving the one open), once its rows are in. */
    private RecyclerView report(MainActivity main, int item) {
        // Only one report screen is kept, so open always refers to the screen whose list this call
        // returns.
        if (open != null) {
            open.pause().stop().destroy();
        }
        shadowOf(main).clickMenuItem(item);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Only the intent decides the class: an intent with a "page" extra is built as
        // LedgerReport, and any other as RechargeHistory.
        Class<? extends RechargeHistory> screen = intent.hasExtra("page") ? LedgerReport.class : RechargeHistory.class;
        open = Robolectric.buildActivity(screen, intent).setup();
        RecyclerView list = open.get().findViewById(R.id.recycler_view);
        // The list gets its adapter only once the report's data has come back, so callers can read
        // counts and rows right after this returns.
        StandIn.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Joins the texts of the given ids in row, with "|" between them; for example, "₹ 50.00" and
     * "FT1003" give "₹ 50.00|FT1003". A bar is added only once the builder holds text, so a text
     * that follows an empty first one gets no bar.
     */
    private static String text(View row, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(text.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
        }
        return text.toString();
    }

    @Test
    public void sentTransfersAreReportedAndReversedOnlyWithTheRegistrationKey() {
        MainActivity main = start("9123456780", "dist@123");
        // The wait on the receiver's wallet reaching 350 makes sure the server has recorded this
        // transfer before the report loads, so the report lists it as the third row, FT1003.
        UtilMethods.INSTANCE.FundTransfer(main, "9812345678", "50", "1", new CustomLoader(main, 0));
        StandIn.waitFor(() -> server.user("9812345678").get("prepaidWallet").getAsBigDecimal().intValue() == 350);
        RecyclerView list = report(main, R.id.action_fund_transfer);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("₹ 50.00|FT1003", text(row(list, 2), R.id.balance, R.id.tid));
        View row = row(list, 0);
        assertEquals("From : | Devraj Distributor|₹ 500.00|02-May-2024 , 10:15:30 AM|FT1001",
                text(row, R.id.fromLabel, R.id.from, R.id.balance, R.id.date, R.id.tid));

        // With the registration key set to "R-0", the reversal is refused with the not-registered
        // message. KeyUpdate with K1002 then turns the key into "R-" plus the login mobile, and
        // the same tap reverses FT1001.
        main.getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, 0).edit().putString(ApplicationConstant.INSTANCE.RegKey, "R-0").commit();
        row.findViewById(R.id.reverseButton).performClick();
        assertEquals("This device is not registered, please try again", dialogText());
        UtilMethods.INSTANCE.KeyUpdate(main, "K1002");
        StandIn.waitFor(() -> "R-9123456780".equals(UtilMethods.INSTANCE.getRegKey(main)));
        row.findViewById(R.id.reverseButton).performClick();
        assertEquals("₹500.00 of FT1001 is reversed from Asha Retail", dialogText());
        // The wallets are read only after the reversed transfer has left the list, so the server
        // has settled the reversal by then.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("5450.00 500.00", wallet("9123456780") + " " + wallet("9876543210"));
    }

    @Test
    public void theLedgersCountTheBalanceBackFromNow() {
        MainActivity main = start("9876543210", "retail@123");
        // A recharge of 100 to 9876501234. Waiting for the user to have recharges makes it the
        // ledger's newest row: a debit that takes 1000.00 down to 900.00, while the older credit
        // row still shows 1000.00.
        UtilMethods.INSTANCE.afterLogintoPreviousWindow(main, "9876501234", "100", "1", "", false, "", "", "", "", "1", null);
        StandIn.waitFor(() -> server.user("9876543210").has("recharges"));
        RecyclerView list = report(main, R.id.action_ledger);
        assertEquals("Debit :| ₹ 100.00|₹ 900.00|Recharge of Skyline Mobile 9876501234",
                text(row(list, 0), R.id.tv_type, R.id.tv_credit_amt, R.id.tv_balance_amt, R.id.tv_description));
        assertEquals("Credit :| ₹ 500.00|₹ 1000.00|Fund transfer from Devraj Distributor|02-May-2024 , 10:15:30 AM",
                text(row(list, 1), R.id.tv_type, R.id.tv_credit_amt, R.id.tv_balance_amt, R.id.tv_description, R.id.tv_date));

        // This user's FOS ledger has no rows, so the returned list goes unused and the screen's
        // noData view is checked through open instead.
        report(main, R.id.action_fos_ledger);
        assertEquals(View.VISIBLE, open.get().findViewById(R.id.noData).getVisibility());

        list = report(main, R.id.action_mpos_ledger);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Credit :| ₹ 25.00|₹ 25.00|PP000417|000000000001|Sale with card 476173******0119", text(row(list, 0), R.id.tv_type,
                R.id.tv_credit_amt, R.id.tv_balance_amt, R.id.tv_deviceid, R.id.tv_transaction_id, R.id.tv_description));

        // The received-funds report shows FT1001, the same transfer from Devraj Distributor that
        // the ledger lists as a credit.
        list = report(main, R.id.action_fund_receive);
        assertEquals(" Devraj Distributor|FT1001", text(row(list, 0), R.id.from, R.id.tid));
    }

    @Test
    public void theDisputesOfTheUserAreListed() {
        RecyclerView list = report(start("9876543210", "retail@123"), R.id.action_dispute);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("TID0901|149.00|9876501111|Pending|Yes|Recharge not received|04-May-2024 , 18:20:10 PM", text(row(list, 0),
                R.id.txn, R.id.balance, R.id.number, R.id.status, R.id.refundRequest, R.id.remark, R.id.date));
    }

    @Test
    public void offersAreMarkedNewUntilTheyHaveBeenSeen() {
        MainActivity main = start("9876543210", "retail@123");
        // On the first opening both offers are marked new. Opening the report again leaves Max,
        // which start set to "0", reading "2", and the first row loses its mark.
        RecyclerView list = report(main, R.id.action_offers);
        assertEquals("Cashback : |06-May-2024 , 09:00:00 AM", text(row(list, 0), R.id.tv_title, R.id.tv_date));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_right).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_right).getVisibility());

        list = report(main, R.id.action_offers);
        assertEquals("2", new Preferences(main).get(ApplicationConstant.INSTANCE.Max));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_right).getVisibility());
    }

    @Test
    public void theRentalPlansAndTheDayBookShowTheUsersTerminal() {
        MainActivity main = start("9876543210", "retail@123");
        RecyclerView list = report(main, R.id.action_mpos_plans);
        // Row 0 is the user's current plan, so it shows rl_current_plan and hides the distributor
        // block. Row 1 shows its figures in percent and has no current-plan mark.
        View basic = row(list, 0), zero = row(list, 1);
        assertEquals("Basic|Surcharge|₹ 2500|₹ 199", text(basic, R.id.tv_plan, R.id.tv_Commssion_type, R.id.tv_req_commission, R.id.tv_ret_rental));
        assertEquals(View.VISIBLE, basic.findViewById(R.id.rl_current_plan).getVisibility());
        assertEquals(View.GONE, basic.findViewById(R.id.rl_distributor).getVisibility());
        assertEquals("Commission|0 %|0.5 %", text(zero, R.id.tv_Commssion_type, R.id.tv_req_commission, R.id.tv_ret_rental));
        assertEquals(View.GONE, zero.findViewById(R.id.rl_current_plan).getVisibility());

        // The day book opens in an alert dialog rather than a screen, so its list is the dialog's
        // view, read once the dialog exists.
        shadowOf(main).clickMenuItem(R.id.action_mpos_day_book);
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        View book = row((RecyclerView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), 0);
        assertEquals("PP000417|9876543210|25.00|25.00|1|0|0.00|0", text(book, R.id.terminalId, R.id.userId, R.id.reqAmt_sales,
                R.id.creditAmt_sales, R.id.sucessHits_sales, R.id.failedHits_sales, R.id.reqAmt_Cash, R.id.sucessHits_cash));
    }
}
