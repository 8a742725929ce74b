/*
 * Binds dispute records into RecyclerView rows, one per position. Transaction id, amount, number,
 * status, refund request and remark are written as text, and the record date is reformatted into a
 * readable date and time. It keeps the list and Context passed in and has no click handling.
 */
package com.melvevia.roundpay.Activities.Adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvevia.roundpay.Api.Object.Dispute;
import com.melvevia.roundpay.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DisputeReportAdapter extends RecyclerView.Adapter<DisputeReportAdapter.MyViewHolder> {

    /**
     * Held by reference; each bind shows the list's contents at that moment.
     */
    private ArrayList<Dispute> transactionsList;
    private Context mContext;
    int resourceId = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView txn, balance, number, date, status, refundRequest, remark;


        public MyViewHolder(View itemView) {
            super(itemView);

            txn = (AppCompatTextView) itemView.findViewById(R.id.txn);
            balance = (AppCompatTextView) itemView.findViewById(R.id.balance);
            number = (AppCompatTextView) itemView.findViewById(R.id.number);
            date = (AppCompatTextView) itemView.findViewById(R.id.date);
            status = (AppCompatTextView) itemView.findViewById(R.id.status);
            refundRequest = (AppCompatTextView) itemView.findViewById(R.id.refundRequest);
            remark = (AppCompatTextView) itemView.findViewById(R.id.remark);


        }
    }


    public DisputeReportAdapter(ArrayList<Dispute> transactionsList, Context mContext) {
        this.transactionsList = transactionsList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dispute_report_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Dispute operator = transactionsList.get(position);
        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        holder.txn.setText(operator.getTID() + "");
        holder.balance.setText(operator.getAmount() + "");
        holder.number.setText(operator.getRechargeNo() + "");
        holder.status.setText(operator.getStatus() + "");
        holder.refundRequest.setText(operator.getRefundRequest() + "");
        holder.remark.setText(operator.getRemark() + "");

        // Converts "yyyy-MM-ddTHH:mm:ss" to "dd-MMM-yyyy , HH:mm:ss aa" the same way as
        // DMRReportAdapter. A null value, or one without "T", leaves the date view empty.
        holder.date.setText("");
        // The null check comes first because only a ParseException is caught below; a null would
        // otherwise throw from contains.
        if (operator.getRDate() != null && operator.getRDate().contains("T")) {
            String[] dateParts = operator.getRDate().split("T");

            String dt = dateParts[0];
            String time = dateParts[1];

            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
            // A time of "14:07:09" parsed with this pattern and printed with the next one gives
            // "14:07:09 PM"; the hour is not changed to 12-hour form.
            SimpleDateFormat myFormatTime = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat myFormatTime2 = new SimpleDateFormat("HH:mm:ss aa");

            try {
                Date currentData = fromUser.parse(dt);
                Date currentDataTime = myFormatTime.parse(time);

                // Logs the formatted date and time at error level on every bind.
                Log.e("===============","======currentData======"+myFormat.format(currentData)+"===="+myFormatTime2.format(currentDataTime));
                holder.date.setText(myFormat.format(currentData)+" , "+myFormatTime2.format(currentDataTime));

            } catch (ParseException e) {
                // On a malformed part the stack trace is printed and the date view keeps the empty
                // text set above.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return transactionsList.size();
    }
}
