/*
 * Binds each BankDetailBank to a row showing its name, account and IFSC lines, and turns a tap
 * into a call back into the hosting BankDetailList with that bank's id. The list is held as given,
 * so its order is the row order.
 */
package com.melvevia.roundpay.Activities.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevia.roundpay.Activities.BankDetailList;
import com.melvevia.roundpay.Api.Object.BankDetailBank;
import com.melvevia.roundpay.R;

import java.util.ArrayList;

/** The company's bank accounts in BankDetailList; tapping one picks it (BankDetailList.AdapterClicked). */
public class BankDetailAdapter extends RecyclerView.Adapter<BankDetailAdapter.MyViewHolder> {

    private final ArrayList<BankDetailBank> banks;
    private final Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bankName, account, ifsc;

        MyViewHolder(View itemView) {
            super(itemView);
            bankName = itemView.findViewById(R.id.tv_bank_name);
            account = itemView.findViewById(R.id.tv_account_no);
            ifsc = itemView.findViewById(R.id.tv_ifsc);
        }
    }

    /**
     * mContext must be the BankDetailList instance itself. It is cast on every tap, and any other
     * context throws ClassCastException there.
     */
    public BankDetailAdapter(ArrayList<BankDetailBank> banks, Context mContext) {
        this.banks = banks;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_detail_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // bank is final so that the click listener set below keeps this row's own bank, and each
        // bind sets a fresh listener for its position.
        final BankDetailBank bank = banks.get(position);
        holder.bankName.setText(bank.getBankName());
        // Account number and holder are joined by two spaces: account "001" and holder "X" show as
        // "001  X".
        holder.account.setText(bank.getAccountNo() + "  " + bank.getAccountHolder());
        holder.ifsc.setText(bank.getIFSC() + "  " + bank.getBranch());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BankDetailList) mContext).AdapterClicked(bank.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }
}
