/*
 * Fixes one report key in onCreate, and both title and load switch on it, so the toolbar and the
 * request always agree. Every reply comes back as a GlobalBus message whose key picks the reply
 * class and the adapter. show puts the adapter in place and toggles the no-data view. The key
 * stays the same for the activity's life, and load can run again when a fund reversal is
 * announced. Recharges is the inline adapter for the default recharge report.
 */
package com.melvevia.roundpay.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvevia.roundpay.Activities.Adapter.DisputeReportAdapter;
import com.melvevia.roundpay.Activities.Adapter.FosTransReportAdapter;
import com.melvevia.roundpay.Activities.Adapter.FundTransAdapter;
import com.melvevia.roundpay.Activities.Adapter.MPOSLedgerReportAdapter;
import com.melvevia.roundpay.Activities.Adapter.MposRentalPlanAdapter;
import com.melvevia.roundpay.Api.Object.OfferDetail;
import com.melvevia.roundpay.Api.Object.RechargeStatus;
import com.melvevia.roundpay.Api.Response.DisputeResponse;
import com.melvevia.roundpay.Api.Response.FundRecResponse;
import com.melvevia.roundpay.Api.Response.LedgerReportResponse;
import com.melvevia.roundpay.Api.Response.MPOSReportResponse;
import com.melvevia.roundpay.Api.Response.OfferDetailResponse;
import com.melvevia.roundpay.Api.Response.RechargeReportResponse;
import com.melvevia.roundpay.Api.Response.UserListReportResponse;
import com.melvevia.roundpay.Fragments.Adapter.NotificationAdapter;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A report by the extra "Report": "MposTrans" lists the mPOS payments (MposTransaction) in
 * FosTransReportAdapter; "FundTransfer" / "FundReceive" the wallet transfers sent / received in
 * FundTransAdapter, reloaded after a reversal; "Dispute" the disputed transactions in
 * DisputeReportAdapter; "Offers" the offers in NotificationAdapter (on leaving, the newest one shown
 * becomes the Max id seen); "MposPlans" the mPOS rental plans in MposRentalPlanAdapter; otherwise
 * ("Recharge") all the user's recharges (LastRechargeStatus). Started with the extra "page" instead
 * (LedgerReport), it is that ledger (UtilMethods.Ledger) in MPOSLedgerReportAdapter.
 */
public class RechargeHistory extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView noData;
    CustomLoader loader;
    /**
     * report is the switch key for title and load. page is the ledger number passed on to
     * UtilMethods.Ledger, and it is null for every report except a ledger.
     */
    String report, page;
    /**
     * offers stays null unless an "offers" reply has arrived; onDestroy reads it.
     */
    ArrayList<OfferDetail> offers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        page = getIntent().getStringExtra("page");
        // Any "page" extra wins over "Report". With neither extra, "" + null gives the string
        // "null", which matches no case, so the title and the request fall to the recharge report.
        report = page != null ? "Ledger" : "" + getIntent().getStringExtra("Report");
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(title());
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noData = findViewById(R.id.noData);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loader.setCancelable(false);
        // Registered before load, so the reply message reaches this subscriber.
        GlobalBus.getBus().register(this);
        load();
    }

    private int title() {
        switch (report) {
            case "MposTrans":
                return R.string.mpos_report;
            case "FundTransfer":
                return R.string.fund_transfer_report;
            case "FundReceive":
                return R.string.fund_receive_report;
            case "Dispute":
                return R.string.dispute_report;
            case "Offers":
                return R.string.offers;
            case "MposPlans":
                return R.string.mpos_plans;
            case "Ledger":
                // Page "3" gives the mPOS ledger title, "2" the FOS one, and any other page, such
                // as "1", the wallet ledger title.
                return page.equals("3") ? R.string.mpos_ledger : page.equals("2") ? R.string.fos_ledger : R.string.ledger;
            default:
                return R.string.recharge_report;
        }
    }

    private void load() {
        // The loader is shown before every request, including a reload after a reversal.
        loader.show();
        switch (report) {
            case "MposTrans":
                UtilMethods.INSTANCE.MposTransaction(this, loader);
                break;
            case "FundTransfer":
                UtilMethods.INSTANCE.FundTransferStatus(this, loader);
                break;
            case "FundReceive":
                UtilMethods.INSTANCE.FundReceiveStatus(this, loader);
                break;
            case "Dispute":
                UtilMethods.INSTANCE.DisputeReport(this, loader);
                break;
            case "Offers":
                UtilMethods.INSTANCE.OfferDetail(this, loader);
                break;
            case "MposPlans":
                UtilMethods.INSTANCE.GetMPOSPlans(this, loader);
                break;
            case "Ledger":
                // The page string goes to the request exactly as it came in the extra.
                UtilMethods.INSTANCE.Ledger(this, page, loader);
                break;
            default:
                UtilMethods.INSTANCE.RecentRecharges(this, "", "", loader, "report", "", "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        // Replies are handled by message key, whatever the current report; keys not listed here
        // are ignored.
        switch (message.getMessage()) {
            case "mposTransaction":
                show(new FosTransReportAdapter(reply(message, RechargeReportResponse.class).getMposTransaction(), this));
                break;
            case "rechargeReport":
                show(new Recharges(reply(message, RechargeReportResponse.class).getRechargeStatus()));
                break;
            case "fund_report":
                show(new FundTransAdapter(reply(message, FundRecResponse.class).getFundList(), this));
                break;
            case "fund_reversed":
                // Only the fund-transfer report fetches its list again; other reports ignore this
                // message.
                if (report.equals("FundTransfer")) {
                    load();
                }
                break;
            case "dispute_report":
                show(new DisputeReportAdapter(reply(message, DisputeResponse.class).getDispute(), this));
                break;
            case "offers":
                // The offers are kept in the field as well as shown, so that onDestroy can read
                // them.
                offers = reply(message, OfferDetailResponse.class).getOfferDetail();
                show(new NotificationAdapter(offers, this));
                break;
            case "mpos_plans":
                show(new MposRentalPlanAdapter(reply(message, UserListReportResponse.class).getPlanDetail(), this));
                break;
            case "ledger":
                // The ledger reply's shape depends on the page. Page "3" is parsed as
                // MPOSReportResponse and read with getMPOSLedger; any other page is parsed as
                // LedgerReportResponse and read with getLedger. Both go to the same adapter.
                show(new MPOSLedgerReportAdapter(page.equals("3") ? reply(message, MPOSReportResponse.class).getMPOSLedger()
                        : reply(message, LedgerReportResponse.class).getLedger(), this));
                break;
        }
    }

    /**
     * A fresh Gson parses the message's from text into the given class on each call; a malformed
     * reply makes Gson throw here.
     */
    private static <T> T reply(ActivityActivityMessage message, Class<T> type) {
        return new Gson().fromJson(message.getFrom(), type);
    }

    private void show(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // The no-data view is shown exactly when the new adapter has no rows, so each reply resets
        // it.
        noData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        GlobalBus.getBus().unregister(this);
        // Only a non-empty offers list updates Max, with the id of its first item, and the
        // preference is committed before super.onDestroy.
        if (offers != null && !offers.isEmpty()) {
            Preferences pref = new Preferences(this);
            pref.set(ApplicationConstant.INSTANCE.Max, offers.get(0).getId());
            pref.commit();
        }
        super.onDestroy();
    }

    /** Recharge rows in the recharge screen's row layout. */
    class Recharges extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The list is held as given, so its order is the row order.
         */
        private final ArrayList<RechargeStatus> recharges;

        Recharges(ArrayList<RechargeStatus> recharges) {
            this.recharges = recharges;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract in RecyclerView, so an empty anonymous subclass wraps the
            // inflated row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recharge_report_adapter, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RechargeStatus recharge = recharges.get(position);
            String rupee = getString(R.string.rupiya);
            // Each bind looks up the seven views by id again, because the holder keeps no
            // references to them.
            text(holder, R.id.txn, recharge.getTID());
            // The rupee string goes directly before the amount with no space: amount "100" shows
            // as the rupee string followed by "100".
            text(holder, R.id.amount, rupee + recharge.getAmount());
            text(holder, R.id.balance, rupee + recharge.getBalanceAmt());
            text(holder, R.id.date, recharge.getRDate());
            // Operator "X" and number "98" read "Recharge of X ,No. 98".
            text(holder, R.id.message, "Recharge of " + recharge.getOpName() + " ,No. " + recharge.getRechargeNo());
            text(holder, R.id.status, recharge.getStatus());
            text(holder, R.id.liveId, recharge.getOpID());
        }

        /**
         * The found view is cast to TextView, so each id passed here must be a TextView in the row
         * layout or the cast throws.
         */
        private void text(RecyclerView.ViewHolder holder, int id, String text) {
            ((TextView) holder.itemView.findViewById(id)).setText(text);
        }

        @Override
        public int getItemCount() {
            return recharges.size();
        }
    }
}
