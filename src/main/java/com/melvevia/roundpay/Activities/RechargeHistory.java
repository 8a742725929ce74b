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
import com.melvevia.roundpay.Activities.Adapter.FosTransReportAdapter;
import com.melvevia.roundpay.Api.Object.RechargeStatus;
import com.melvevia.roundpay.Api.Response.RechargeReportResponse;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A report by the extra "Report": "MposTrans" lists the mPOS payments (MposTransaction) in
 * FosTransReportAdapter; otherwise ("Recharge") all the user's recharges (LastRechargeStatus).
 */
public class RechargeHistory extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView noData;
    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        boolean mpos = "MposTrans".equals(getIntent().getStringExtra("Report"));
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(mpos ? R.string.mpos_report : R.string.recharge_report);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noData = findViewById(R.id.noData);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loader.setCancelable(false);
        GlobalBus.getBus().register(this);
        loader.show();
        if (mpos) {
            UtilMethods.INSTANCE.MposTransaction(this, loader);
        } else {
            UtilMethods.INSTANCE.RecentRecharges(this, "", "", loader, "report", "", "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        if (message.getMessage().equals("mposTransaction")) {
            show(new FosTransReportAdapter(report(message).getMposTransaction(), this));
        } else if (message.getMessage().equals("rechargeReport")) {
            show(new Recharges(report(message).getRechargeStatus()));
        }
    }

    private static RechargeReportResponse report(ActivityActivityMessage message) {
        return new Gson().fromJson(message.getFrom(), RechargeReportResponse.class);
    }

    private void show(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        noData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }

    /** Recharge rows in the recharge screen's row layout. */
    class Recharges extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<RechargeStatus> recharges;

        Recharges(ArrayList<RechargeStatus> recharges) {
            this.recharges = recharges;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recharge_report_adapter, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RechargeStatus recharge = recharges.get(position);
            String rupee = getString(R.string.rupiya);
            text(holder, R.id.txn, recharge.getTID());
            text(holder, R.id.amount, rupee + recharge.getAmount());
            text(holder, R.id.balance, rupee + recharge.getBalanceAmt());
            text(holder, R.id.date, recharge.getRDate());
            text(holder, R.id.message, "Recharge of " + recharge.getOpName() + " ,No. " + recharge.getRechargeNo());
            text(holder, R.id.status, recharge.getStatus());
            text(holder, R.id.liveId, recharge.getOpID());
        }

        private void text(RecyclerView.ViewHolder holder, int id, String text) {
            ((TextView) holder.itemView.findViewById(id)).setText(text);
        }

        @Override
        public int getItemCount() {
            return recharges.size();
        }
    }
}
