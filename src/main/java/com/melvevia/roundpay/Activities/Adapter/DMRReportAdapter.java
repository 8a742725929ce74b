/*
 * Binds a list of money-transfer records into RecyclerView rows, one record per position. Each
 * bind writes the record's fields as text, reformats its created and response timestamps, and
 * shows the dispute action only for successful records. It also wires two taps: the dispute action
 * starts a refund call through UtilMethods behind a blocking loader, and the print area opens
 * SlipActivity with the record's fields as string extras. The adapter keeps the list and Context
 * it was given. The loader is a single adapter field that every new view holder replaces, so taps
 * on any row use the one built most recently.
 */
package com.melvevia.roundpay.Activities.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevia.roundpay.Activities.SlipActivity;
import com.melvevia.roundpay.Api.Object.DMRTransactions;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DMRReportAdapter extends RecyclerView.Adapter<DMRReportAdapter.MyViewHolder> {

    /**
     * Shared by all rows; reassigned in each MyViewHolder constructor, then shown and handed to
     * the refund call by the dispute click handler.
     */
    CustomLoader loader;
    /**
     * Recreated on every onCreateViewHolder call and not otherwise read in this adapter.
     */
    ProgressDialog mProgressDialog = null;

    /**
     * Held by reference, so each bind reads whatever the list contains at that moment; changes
     * show only after the caller notifies the adapter.
     */
    private ArrayList<DMRTransactions> transactionsList;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView amount;
        public TextView status;
        public TextView senderMobile;
        public TextView outletName;
        public TextView accountNumber;
        public TextView operatorId;
        public TextView createdDate;
        public TextView responseDate;
        public TextView action;
        public TextView transactionId;
        RelativeLayout rlPrint;


        public MyViewHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.amount);
            status = itemView.findViewById(R.id.status);
            senderMobile = itemView.findViewById(R.id.senderMobile);
            outletName = itemView.findViewById(R.id.outletName);
            accountNumber = itemView.findViewById(R.id.accountNumber);
            operatorId = itemView.findViewById(R.id.operatorId);
            createdDate = itemView.findViewById(R.id.createdDate);
            responseDate = itemView.findViewById(R.id.responseDate);
            action = itemView.findViewById(R.id.action);
            transactionId = itemView.findViewById(R.id.transactionId);

            // Runs once per holder, so the adapter-wide loader ends up as the one built for the
            // newest holder; it uses the adapter's Context, not the item view's.
            loader = new CustomLoader(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            rlPrint=itemView.findViewById(R.id.rl_print);


        }
    }


    public DMRReportAdapter(ArrayList<DMRTransactions> transactionsList, Context mContext) {
        this.transactionsList = transactionsList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dmr_report_adapter, parent, false);
        mProgressDialog = new ProgressDialog(mContext);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Fetched on every bind because holders are recycled; the click listeners below capture
        // this record, so each bind replaces the previous row's listeners.
        final DMRTransactions operator = transactionsList.get(position);
        // Appending "" turns each value into text and a null into the word "null", so a missing
        // field shows "null" instead of failing.
        holder.amount.setText(operator.getRequestedAmount() + "");
        holder.status.setText(operator.getStatus() + "");
        holder.senderMobile.setText(operator.getSenderMobileNo() + "");
        holder.outletName.setText(operator.getOutletname() + "");
        holder.accountNumber.setText(operator.getAmounttransfer_to() + "");
        holder.operatorId.setText(operator.getLiveID() + "");
        holder.transactionId.setText(operator.getTransaction_ID() + "");
        holder.action.setText("Dispute");

        // Turns "yyyy-MM-ddTHH:mm:ss" into "dd-MMM-yyyy , HH:mm:ss aa". The hour stays 24-hour
        // while aa adds the AM/PM marker, and the month name follows the default locale. parse
        // reads only from the start of the string, so trailing fractional seconds are ignored. A
        // value without "T" leaves the field empty. The outer catch absorbs a null date, so
        // the rest of the row still binds. Both dates are cleared first, so that a recycled row
        // shows no other transaction's date.
        holder.createdDate.setText("");
        holder.responseDate.setText("");
        try {
            if (operator.getCreatd_Date().contains("T")) {
                String[] dateParts = operator.getCreatd_Date().split("T");

                String dt = dateParts[0];
                String time = dateParts[1];

                SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat myFormatTime1 = new SimpleDateFormat("HH:mm:ss");
                // This pattern keeps the 24-hour digits and only adds the marker, so a parsed
                // "14:07:09" prints "14:07:09 PM" and "09:05:00" prints "09:05:00 AM".
                SimpleDateFormat myFormatTime2 = new SimpleDateFormat("HH:mm:ss aa");

                try {
                    Date currentData = fromUser.parse(dt);
                    // The time is parsed on its own, so its Date falls on the epoch day; only the
                    // clock fields are printed, so that day never shows.
                    Date currentDataTime = myFormatTime1.parse(time);

                    holder.createdDate.setText(myFormat.format(currentData) + " , " + myFormatTime2.format(currentDataTime));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){

        }

        try {
            // Same conversion as the created date, written to the response date view instead.
            if (operator.getResponse_Time().contains("T")) {
                String[] dateParts = operator.getResponse_Time().split("T");

                String dt = dateParts[0];
                String time = dateParts[1];

                SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat myFormatTime1 = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat myFormatTime2 = new SimpleDateFormat("HH:mm:ss aa");

                try {
                    Date currentData = fromUser.parse(dt);
                    Date currentDataTime = myFormatTime1.parse(time);

                    holder.responseDate.setText(myFormat.format(currentData) + " , " + myFormatTime2.format(currentDataTime));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){

        }

        // The check ignores case and treats a null status as not successful, so "SUCCESS" shows
        // the action and any other value hides it; the listener below is attached either way.
        if ("Success".equalsIgnoreCase(operator.getStatus())) {
            holder.action.setVisibility(View.VISIBLE);
        } else {
            holder.action.setVisibility(View.GONE);
        }

        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only an error dialog appears and the loader stays hidden.
                if (UtilMethods.INSTANCE.isNetworkAvialable(mContext)) {
                    // The loader is shown and made non-cancellable before the request starts, then
                    // passed into Refund, which is left to close it.
                    loader.show();
                    loader.setCancelable(false);
                    loader.setCanceledOnTouchOutside(false);
                    // Sender mobile, vendor id and record id identify the transfer being disputed.
                    UtilMethods.INSTANCE.Refund(mContext, operator.getSenderMobileNo(), operator.getVenderID(), operator.getID(), loader);
                } else {
                    UtilMethods.INSTANCE.NetworkError(mContext, mContext.getString(R.string.err_msg_network_title), mContext.getString(R.string.err_msg_network));
                }
            }
        });

        holder.rlPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(mContext, SlipActivity.class);
                // Every extra is built with ""+, so SlipActivity can read them all with getString
                // and gets the text "null" for a missing value rather than a null.
                intent.putExtra("amount",""+operator.getRequestedAmount());
                intent.putExtra("senderMobileNo",""+operator.getSenderMobileNo());
                intent.putExtra("AccNo",""+operator.getAmounttransfer_to());
                intent.putExtra("transaction_id",""+operator.getTransaction_ID());
                intent.putExtra("liveID",""+operator.getLiveID());
                // The raw response time is sent unformatted; SlipActivity keeps only the part
                // before "T".
                intent.putExtra("date",""+operator.getResponse_Time());
                intent.putExtra("BankName",""+operator.getBank());
                intent.putExtra("Channel",""+operator.getChannelId());

                intent.putExtra("outletname",""+operator.getOutletname());
                intent.putExtra("name",""+operator.getName());
                intent.putExtra("mobile_no",""+operator.getMobileNo());
                intent.putExtra("email",""+operator.getEmailId());
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so it must match what the caller has
        // notified.
        return transactionsList.size();
    }
}
