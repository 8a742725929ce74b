/*
 * Lists fund receipts in a RecyclerView and lets the user request a reversal of any row. Each row
 * shows the sender, the amount after the rupiya string, the reformatted date-time and the TID. The
 * reverse button first checks the network. If it is up, the button shows the adapter-wide loader
 * without letting it be cancelled and passes the row's table id and that loader to
 * UtilMethods.FundReversal. With no network it shows the network error dialog instead.
 */
package com.melvevia.roundpay.Activities.Adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvevia.roundpay.Api.Object.FundRecObject;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FundTransAdapter extends RecyclerView.Adapter<FundTransAdapter.MyViewHolder> {
    /**
     * Shared by every row. Each holder constructor overwrites it, so a click uses the loader from
     * the most recently created holder. It exists before any click, since a holder is built before
     * its row is bound.
     */
    public CustomLoader loader;
    private ArrayList<FundRecObject> transactionsList;
    private Context mContext;

    public FundTransAdapter(ArrayList<FundRecObject> transactionsList, Context mContext) {
        this.transactionsList = transactionsList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fund_rec_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final FundRecObject operator = transactionsList.get(position);
        holder.fromLabel.setText("From : ");
        holder.from.setText(" " + operator.getFrom());

        holder.balance.setText(mContext.getResources().getString(R.string.rupiya) + " " +operator.getAmount());

        // Same conversion as the other reports: 2021-03-05T14:07:09 shows as "05-Mar-2021 ,
        // 14:07:09 PM". Without a T, or on a parse error, the date stays empty.
        holder.date.setText("");
        if (operator.getDateTime().contains("T"))
        {
            String[] separated = operator.getDateTime().split("T");
            String current_date = separated[0];
            String current_time = separated[1];

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat sdf5 = new SimpleDateFormat("HH:mm:ss aa");

            Date iCurrentDate1 = null;
            Date iCurrentTime1 = null;

            try {
                iCurrentDate1 = sdf.parse(current_date);
                iCurrentTime1 = sdf3.parse(current_time);
                String showLandingDate = sdf2.format(iCurrentDate1);
                String showLandingTime = sdf5.format(iCurrentTime1);
                Log.e("===============", "======currentData======" + showLandingDate + "====" + showLandingTime);
                holder.date.setText(showLandingDate + " , " + showLandingTime);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        holder.tidLabel.setText("TID : ");
        holder.tid.setText(operator.getTID());
        // A new listener is attached on every bind and captures this row's record, so a recycled
        // row reverses the record it currently shows.
        holder.reverseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check comes first, so the loader is not shown when no request is
                // sent.
                if (UtilMethods.INSTANCE.isNetworkAvialable(mContext)) {
                    loader.show();
                    // Back presses and outside taps cannot dismiss the loader. The same loader
                    // instance is handed to FundReversal.
                    loader.setCancelable(false);
                    loader.setCanceledOnTouchOutside(false);
                    UtilMethods.INSTANCE.FundReversal(mContext, operator.getTableId(), loader);


                } else {
                    UtilMethods.INSTANCE.NetworkError(mContext, mContext.getResources().getString(R.string.err_msg_network_title), mContext.getResources().getString(R.string.err_msg_network));

                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return transactionsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView from, balance, date, tidLabel, tid;
        public AppCompatTextView fromLabel;
        public AppCompatButton reverseButton;

        public MyViewHolder(View view) {
            super(view);

            from = view.findViewById(R.id.from);
            fromLabel = view.findViewById(R.id.fromLabel);
            balance = view.findViewById(R.id.balance);
            date = view.findViewById(R.id.date);
            tidLabel = view.findViewById(R.id.tidLabel);
            tid = view.findViewById(R.id.tid);
            reverseButton = view.findViewById(R.id.reverseButton);

            loader = new CustomLoader(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            // Every row's reverse button is made visible, whatever the layout sets.
            reverseButton.setVisibility(View.VISIBLE);

        }
    }
}
