/*
 * Shows mPOS transaction statuses in a RecyclerView, with one row for each MPOSTransactionStatus
 * in the list handed to the constructor. onCreateViewHolder inflates a row, and MyViewHolder looks
 * up its views once. onBindViewHolder then fills those views from the record at that position. It
 * hides the RRN and card rows when those values are empty, rewrites the entry date into a readable
 * form and picks a status icon from the type. The constructor keeps the caller's list reference
 * rather than a copy.
 */
package com.melvevia.roundpay.Activities.Adapter;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvevia.roundpay.Api.Object.MPOSTransactionStatus;
import com.melvevia.roundpay.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*Payment transactions*/
public class FosTransReportAdapter extends RecyclerView.Adapter<FosTransReportAdapter.MyViewHolder> {
    /**
     * These remark dialog widgets are public and never created here. Whoever calls validateText
     * must assign okButton, etRemark and tilRemark first.
     */
    public Button okButton, cancelButton;
    public EditText etRemark;
    public TextInputLayout tilRemark;
    int resourceId = 0;
    private ArrayList<MPOSTransactionStatus> transactionsList;
    private Context mContext;

    public FosTransReportAdapter(ArrayList<MPOSTransactionStatus> transactionsList, Context mContext) {
        this.transactionsList = transactionsList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mpos_report_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final MPOSTransactionStatus operator = transactionsList.get(position);

        // Appending "" turns each value into text, numbers and null alike, so a null value shows
        // as "null".
        holder.TerminalId.setText(operator.getTerminalId() + "");
        holder.InvoiceNo.setText(operator.getMerchantRefInvoiceNo() + "");
        holder.PaymentId.setText(operator.getPaymentId() + "");
        // Both branches set visibility because holders are reused: a row hidden for one record
        // must be shown again for the next. A null or empty RRN hides the whole row.
        if (operator.getRrn() != null && operator.getRrn().length() > 0) {
            holder.RRN.setText(operator.getRrn() + "");
            holder.llRRN.setVisibility(View.VISIBLE);
        } else {
            holder.llRRN.setVisibility(View.GONE);
        }

        holder.MPosType.setText(operator.getTransactionType() + "");
        // The amount is the rupiya string resource, a space, then the requested amount as
        // returned.
        holder.Amount.setText(mContext.getResources().getString(R.string.rupiya) + " " +operator.getRequestedAmount() + "");
        // The raw entry date is written first. It stays if the value has no T or fails to parse,
        // because the block below replaces it only on success.
        holder.Date.setText(operator.getEntryDate() + "");
        if (operator.getCardNumber() != null && operator.getCardNumber().length() > 0) {
            holder.CardNumber.setText(operator.getCardNumber() + "");
            holder.llCardNo.setVisibility(View.VISIBLE);
        } else {
            holder.llCardNo.setVisibility(View.GONE);
        }

        // Splits at T and reformats both halves, so 2020-01-09T08:05:00 becomes "09-Jan-2020 ,
        // 08:05:00 AM" in an English locale. HH keeps 24-hour digits in the output, so 15:30:00
        // gives "15:30:00 PM".
        if (operator.getEntryDate() != null && operator.getEntryDate().contains("T"))
        {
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

        // Type "2" shows the check icon, "1" shows the pending icon and any other text shows the
        // cancel icon, ignoring case. A null type throws here, gets logged and leaves the icon as
        // it was.
        try {
            if (operator.getType().equalsIgnoreCase("2")) {
                holder.statusImg.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
            } else if (operator.getType().equalsIgnoreCase("1")) {
                holder.statusImg.setBackgroundResource(R.drawable.ic_pending_black_24dp);
            } else {
                holder.statusImg.setBackgroundResource(R.drawable.ic_cancel_black_24dp);
            }

        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
    }

    /**
     * Returns false and disables OK when the remark is blank after trimming. Otherwise it enables
     * OK and returns true, but it does not clear an error already set on tilRemark.
     */
    private boolean validateText() {
        if (etRemark.getText().toString().trim().isEmpty()) {
            tilRemark.setError(mContext.getString(R.string.err_msg_text));
            okButton.setEnabled(false);
            return false;
        } else {
            okButton.setEnabled(true);
        }

        return true;
    }


    @Override
    public int getItemCount() {
        // The size is read live from the caller's list, so adding or removing items needs a notify
        // call on the adapter.
        return transactionsList.size();
    }

    /**
     * Finds each row view once per inflated row, so a bind only sets values. ll_rrn and ll_cardno
     * are the containers toggled for the optional fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView TerminalId, InvoiceNo, PaymentId, RRN, MPosType, Amount, Date, CardNumber;
        public ImageView statusImg;
        public LinearLayout llRRN, llCardNo;
        public AppCompatImageView operatorImg;


        public MyViewHolder(View view) {
            super(view);
            TerminalId = view.findViewById(R.id.terminal_id);
            InvoiceNo = view.findViewById(R.id.invoiceno);
            PaymentId = view.findViewById(R.id.paymentid);
            RRN = view.findViewById(R.id.rrn);
            MPosType = view.findViewById(R.id.mpos_type);
            Amount = view.findViewById(R.id.amount);
            Date = view.findViewById(R.id.date);
            CardNumber = view.findViewById(R.id.cardno);
            statusImg = view.findViewById(R.id.statusImg);
            operatorImg = view.findViewById(R.id.operatorImage);
            llCardNo = view.findViewById(R.id.ll_cardno);
            llRRN = view.findViewById(R.id.ll_rrn);

        }
    }
}
