/*
 * Shows mPOS ledger entries in a RecyclerView, one row per MPOSLedgerObject. On each bind the row
 * is labelled with its type, and that type decides two things: credit or debit amount, and green
 * or red colour. The bind also writes the balance, device id, transaction id and description, and
 * converts the entry date to a display form. Every field is set again on each bind, so nothing
 * carries over from a reused holder.
 */
package com.melvevia.roundpay.Activities.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevia.roundpay.Api.Object.MPOSLedgerObject;
import com.melvevia.roundpay.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*Payment transactions*/
public class MPOSLedgerReportAdapter extends RecyclerView.Adapter<MPOSLedgerReportAdapter.MyViewHolder> {
    int resourceId = 0;
    private ArrayList<MPOSLedgerObject> transactionsList;
    private Context mContext;

    public MPOSLedgerReportAdapter(ArrayList<MPOSLedgerObject> transactionsList, Context mContext) {
        this.transactionsList = transactionsList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mpos_ledger_report_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final MPOSLedgerObject operator = transactionsList.get(position);

        // The type is trimmed before both the label and the test, so " Credit " shows as "Credit
        // :" and still counts as a credit.
        holder.Type.setText(operator.getType().trim() + " :");
        // Only the word Credit, in any case, gets green and the credit amount. Every other type,
        // such as Debit, turns red and shows the debit amount in the same CreditAmt view.
        if (operator.getType().trim().equalsIgnoreCase("Credit")) {
            holder.Type.setTextColor(mContext.getResources().getColor(R.color.green));
            holder.CreditAmt.setText(" " + mContext.getResources().getString(R.string.rupiya) + " " + operator.getCreditAmount());
        } else {
            holder.Type.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.CreditAmt.setText(" " + mContext.getResources().getString(R.string.rupiya) + " " + operator.getDebitAmount());
        }

        // The balance is the rupiya string, a space, then the mPOS balance exactly as returned,
        // with no number formatting.
        holder.Balance.setText(mContext.getResources().getString(R.string.rupiya) + " " + operator.getMpos_BalanceAmount());

        holder.DeviceId.setText(operator.getDeviceid());
        holder.TransactionId.setText(operator.getTransactionID());
        holder.Description.setText(operator.getDescription());

        // 2021-03-05T14:07:09 displays as "05-Mar-2021 , 14:07:09 PM". Text after the seconds is
        // ignored by parse. Without a T, or on a parse error, the date stays empty.
        holder.Date.setText("");
        if (operator.getEntryDate().contains("T"))
        {
            // separated[0] is the text before the first T, and separated[1] is the text after it,
            // up to any second T.
            String[] separated = operator.getEntryDate().split("T");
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
                holder.Date.setText(showLandingDate + " , " + showLandingTime);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public int getItemCount() {
        return transactionsList.size();
    }

    /**
     * Looks up the seven text views once per inflated row, so a bind only sets their text and
     * colour.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView CreditAmt, Balance, Date, DeviceId, TransactionId, Description, Type;


        public MyViewHolder(View view) {
            super(view);
            CreditAmt = view.findViewById(R.id.tv_credit_amt);
            Balance = view.findViewById(R.id.tv_balance_amt);
            Date = view.findViewById(R.id.tv_date);
            DeviceId = view.findViewById(R.id.tv_deviceid);
            TransactionId = view.findViewById(R.id.tv_transaction_id);
            Description = view.findViewById(R.id.tv_description);
            Type = view.findViewById(R.id.tv_type);
        }
    }
}
