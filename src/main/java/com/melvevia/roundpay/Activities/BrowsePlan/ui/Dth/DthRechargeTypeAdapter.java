/*
 * Rows come straight from the given plan list, in its order. Each tap both posts on GlobalBus and
 * ends the host, so the context must be that activity.
 */
package com.melvevia.roundpay.Activities.BrowsePlan.ui.Dth;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevia.roundpay.Activities.BrowsePlan.dto.OperatorDetail;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;

import java.util.ArrayList;

/**
 * DTH plan rows (amount and validity, description). A tap posts ("dthplanSelected", the amount) for
 * the payment form and closes the plan screen.
 */
public class DthRechargeTypeAdapter extends RecyclerView.Adapter<DthRechargeTypeAdapter.MyViewHolder> {

    private ArrayList<OperatorDetail> plans;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView amount, description;

        public MyViewHolder(View view) {
            super(view);
            amount = view.findViewById(android.R.id.text1);
            description = view.findViewById(android.R.id.text2);
        }
    }

    /**
     * context must be an Activity: it supplies the rupee string for each row, and on a tap it is
     * cast to Activity and finished, which throws ClassCastException for any other Context.
     */
    public DthRechargeTypeAdapter(ArrayList<OperatorDetail> plans, Context context) {
        this.plans = plans;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OperatorDetail plan = plans.get(position);
        // Amount "299" with validity "30 Days" reads as the rupee string, a space, then "299  (30
        // Days)".
        holder.amount.setText(mContext.getString(R.string.rupiya) + " " + plan.getAmount() + "  (" + plan.getValidity() + ")");
        holder.description.setText(plan.getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post comes before finish, so the amount is sent while the plan screen is
                // still alive. Delivery is by key, so any subscriber to "dthplanSelected" receives
                // it.
                GlobalBus.getBus().post(new ActivityActivityMessage("dthplanSelected", plan.getAmount()));
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }
}
