/*
 * Lists mPOS rental plans in a RecyclerView, one row per PlanDetailStatus. Each bind writes the
 * plan name, then handles the retailer and distributor sides separately. For each side one type
 * flag picks Surcharge or Commission, and a second flag shows device cost and rental either as
 * rupee amounts or as percentages. The distributor block is hidden for some role ids read through
 * UtilMethods, and a current-plan marker appears only when the status is "1". Everything runs in
 * one try block, so an exception skips the remaining updates for that row and is only printed.
 */
package com.melvevia.roundpay.Activities.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevia.roundpay.Api.Object.PlanDetailStatus;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.UtilMethods;

import java.util.ArrayList;

public class MposRentalPlanAdapter extends RecyclerView.Adapter<MposRentalPlanAdapter.MyViewHolder> {
    private ArrayList<PlanDetailStatus> transactionsList;
    private Context mContext;

    public MposRentalPlanAdapter(ArrayList<PlanDetailStatus> transactionsList, Context mContext) {
        this.transactionsList = transactionsList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mpos_rental_plan_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final PlanDetailStatus operator = transactionsList.get(position);

        try {

            holder.tvPlan.setText(operator.getOperator() + "");
            holder.tvCommissionType.setText(operator.getOperator() + "");

            // This replaces the text set just above: RetailerType "1" means Surcharge, and
            // anything else, null included, means Commission. The null check keeps
            // equalsIgnoreCase from being called on null.
            if (operator.getRetailerType() != null && operator.getRetailerType().equalsIgnoreCase("1")) {
                holder.tvCommissionType.setText("Surcharge");
            } else {
                holder.tvCommissionType.setText("Commission");
            }

            // When RetailerDidType is "1", cost and rental follow the rupiya string as amounts.
            // Otherwise they get a " %" suffix, so a cost of 2.5 shows as "2.5 %".
            if (operator.getRetailerDidType() != null && operator.getRetailerDidType().equalsIgnoreCase("1")) {
                holder.tvReqCommission.setText(mContext.getResources().getString(R.string.rupiya) + " " + operator.getRetailerDeviceCost());
                holder.tvRetailerRental.setText(mContext.getResources().getString(R.string.rupiya) + " " + operator.getRetailerRental());
            } else {
                holder.tvReqCommission.setText(operator.getRetailerDeviceCost() + " %");
                holder.tvRetailerRental.setText(operator.getRetailerRental() + " %");
            }

            // The distributor side repeats the same two rules using its own type flags.
            if (operator.getDistributorType() != null && operator.getDistributorType().equalsIgnoreCase("1")) {
                holder.tvDistributorCommissionType.setText("Surcharge");
            } else {
                holder.tvDistributorCommissionType.setText("Commission");
            }

            if (operator.getDistributorDidType() != null && operator.getDistributorDidType().equalsIgnoreCase("1")) {
                holder.tvDistributorReqCommission.setText(mContext.getResources().getString(R.string.rupiya) + " " + operator.getDistributorDeviceCost());
                holder.tvDistributorRental.setText(mContext.getResources().getString(R.string.rupiya) + " " + operator.getDistributorRental());
            } else {
                holder.tvDistributorReqCommission.setText(operator.getDistributorDeviceCost() + " %");
                holder.tvDistributorRental.setText(operator.getDistributorRental() + " %");
            }

            // Role ids "4", "8" and "9" hide the distributor block, and any other id shows it.
            // getRoleId is read again for each comparison.
            if (UtilMethods.INSTANCE.getRoleId(mContext).equalsIgnoreCase("4") || UtilMethods.INSTANCE.getRoleId(mContext).equalsIgnoreCase("8") || UtilMethods.INSTANCE.getRoleId(mContext).equalsIgnoreCase("9")) {
                holder.rlDistributor.setVisibility(View.GONE);
            } else {
                holder.rlDistributor.setVisibility(View.VISIBLE);
            }

            // Only status "1" shows the current-plan marker. Both branches set visibility because
            // holders are reused.
            if (operator.getStatus() != null && operator.getStatus().equalsIgnoreCase("1")) {
                holder.rlCurrentPlan.setVisibility(View.VISIBLE);
            } else {
                holder.rlCurrentPlan.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return transactionsList.size();
    }

    /**
     * Holds the row's text views and the two RelativeLayouts that binds toggle, all found once
     * when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPlan, tvCommissionType, tvReqCommission, tvRetailerRental, tvDistributorCommissionType, tvDistributorReqCommission, tvDistributorRental;
        public RelativeLayout rlDistributor, rlCurrentPlan;
        public View View1,View2,View3;


        public MyViewHolder(View view) {
            super(view);
            tvPlan = view.findViewById(R.id.tv_plan);
            tvCommissionType = view.findViewById(R.id.tv_Commssion_type);
            tvReqCommission = view.findViewById(R.id.tv_req_commission);
            tvRetailerRental = view.findViewById(R.id.tv_ret_rental);
            tvDistributorCommissionType = view.findViewById(R.id.tv_dis_Commssion_type);
            tvDistributorReqCommission = view.findViewById(R.id.tv_dis_req_commission);
            tvDistributorRental = view.findViewById(R.id.tv_dis_rental);

            rlDistributor = view.findViewById(R.id.rl_distributor);
            rlCurrentPlan = view.findViewById(R.id.rl_current_plan);

            View1 =  view.findViewById(R.id.view1);
            View2 =  view.findViewById(R.id.view2);
            View3 =  view.findViewById(R.id.view3);


        }
    }
}
