/*
 * Lists TeamCommissionDetail records in a RecyclerView, inflating commission_detail_layout for
 * each row. Each row fills six text fields from one record: amount, commission, entry date, mobile
 * number, operator name and transaction ID. The holder finds those views once, when the row is
 * created. Binding then only copies values into them and adds no click handling. The list passed
 * to the constructor sets both the row count and the bound data.
 */
package com.melvevia.roundpay.Fragments.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevia.roundpay.Activities.CommisionSlab.dto.TeamCommissionDetail;
import com.melvevia.roundpay.R;

import java.util.ArrayList;

public class CommissionDetailScreenAdapter extends RecyclerView.Adapter<CommissionDetailScreenAdapter.MyViewHolder> {

    int resourceId = 0;
    private ArrayList<TeamCommissionDetail> comDetailList;
    private Context mContext;

    public CommissionDetailScreenAdapter(ArrayList<TeamCommissionDetail> comDetailList, Context mContext) {

        this.comDetailList=comDetailList;
        this.mContext=mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These six views are looked up once per created row and reused each time the row is bound
         * to another record.
         */
        public TextView Amount,Commission,EntryDate,MobileNo,OpratorName,TransactionID;

        public MyViewHolder(View view) {
            super(view);
            Amount =  view.findViewById(R.id.tv_Amount);
            Commission =  view.findViewById(R.id.tv_Commission);
            EntryDate =  view.findViewById(R.id.tv_EntryDate);
            MobileNo =  view.findViewById(R.id.tv_MobileNo);
            OpratorName =  view.findViewById(R.id.tv_OpratorName);
            TransactionID =  view.findViewById(R.id.tv_TransactionID);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.commission_detail_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TeamCommissionDetail comDetail = comDetailList.get(position);

        // Appending an empty string turns amount and commission into text whatever their type. If
        // they were int, setText(int) would read the number as a string resource ID instead.
        holder.Amount.setText(comDetail.getAmount()+"");
        holder.Commission.setText(comDetail.getCommission()+"");
        holder.EntryDate.setText(comDetail.getEntryDate());
        holder.MobileNo.setText(comDetail.getMobileNo());
        holder.OpratorName.setText(comDetail.getOpratorName());
        holder.TransactionID.setText(comDetail.getTransactionID());
    }

    @Override
    public int getItemCount() {
        return comDetailList.size();
    }


}
