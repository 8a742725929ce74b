/*
 * Shows one MPOSDayBookSummary per RecyclerView row. onCreateViewHolder inflates the
 * mpos_day_book_summary layout, and MyViewHolder looks up its views once, so rebinding a recycled
 * row needs no further lookups. onBindViewHolder then copies the record at that position into
 * those views as text. The constructor keeps the caller's list itself rather than a copy, so
 * changes to it show up after the adapter is notified.
 */
package com.melvevia.roundpay.UserDayBook.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevia.roundpay.R;
import com.melvevia.roundpay.UserDayBook.dto.MPOSDayBookSummary;

import java.util.ArrayList;

public class MPOSDayBookSummaryAdapter  extends RecyclerView.Adapter<MPOSDayBookSummaryAdapter.MyViewHolder>{

    private Context mContext;
    private ArrayList<MPOSDayBookSummary> transactionsList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView userId, commision, terminalId, mobileNo,saleReqAmt,
                saleCreditAmt,saleSuccessHit,saleFailedHit,cashReqAmt,cashCreditAmt,
                cashSuccessHit,cashFailedHit;

        LinearLayout llCommission;

        /**
         * The casts require the inflated layout to hold each of these ids with a matching view
         * type; a mismatch fails when the row is created.
         */
        public MyViewHolder(View view) {
            super(view);
            userId = (TextView) view.findViewById(R.id.userId);
            commision = (TextView) view.findViewById(R.id.commision);
            terminalId = (TextView) view.findViewById(R.id.terminalId);
            mobileNo = (TextView) view.findViewById(R.id.mobileNo);
            saleReqAmt = (TextView) view.findViewById(R.id.reqAmt_sales);
            saleCreditAmt = (TextView) view.findViewById(R.id.creditAmt_sales);
            saleSuccessHit = (TextView) view.findViewById(R.id.sucessHits_sales);
            saleFailedHit = (TextView) view.findViewById(R.id.failedHits_sales);
            cashReqAmt = (TextView) view.findViewById(R.id.reqAmt_Cash);
            cashCreditAmt = (TextView) view.findViewById(R.id.creditAmt_cash);
            cashSuccessHit = (TextView) view.findViewById(R.id.sucessHits_cash);
            cashFailedHit = (TextView) view.findViewById(R.id.failedHits_cash);
            llCommission = (LinearLayout) view.findViewById(R.id.ll_commission);

        }
    }

    public MPOSDayBookSummaryAdapter(ArrayList<MPOSDayBookSummary> transactionsList, Context context) {
        this.transactionsList = transactionsList;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent while leaving attachToRoot false lets the root's layout params apply, and
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mpos_day_book_summary, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount(), so this get stays in range
        // while the list and the adapter's notifications agree.
        MPOSDayBookSummary summary = transactionsList.get(position);
        holder.userId.setText(summary.getUserid());
        holder.commision.setText(" "+summary.getCASHATPOS_Commission());
        // Concatenating with an empty string always hands setText a String, so a numeric getter
        // shows its digits and a null shows as "null".
        holder.terminalId.setText(""+summary.getTerminalId());
        holder.mobileNo.setText(""+summary.getMobileNo());
        holder.saleReqAmt.setText(""+summary.getRequestedAmount_SALE());
        holder.saleCreditAmt.setText(""+summary.getCreditAmount_SALE());
        holder.saleSuccessHit.setText(""+summary.getSuccessHits_SALE());
        holder.saleFailedHit.setText(""+summary.getFailedHits_SALE());
        holder.cashReqAmt.setText(""+summary.getRequestedAmount_CASHATPOS());
        holder.cashCreditAmt.setText(""+summary.getCreditAmount_CASHATPOS());
        holder.cashSuccessHit.setText(""+summary.getSuccessHits_CASHATPOS());
        holder.cashFailedHit.setText(""+summary.getFailedHits_CASHATPOS());

    }

    @Override
    public int getItemCount() {
        return transactionsList.size();
    }
}
