/*
 * Shows one row per operator: its name, and its icon loaded by Glide. A tap on the name passes
 * that operator's form settings to the host activity's ItemClick. filter swaps in another list and
 * redraws, and getItemCount and binding always read the current list.
 */
package com.melvevia.roundpay.Fragments.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvevia.roundpay.Activities.RechargeProviderActivity;
import com.melvevia.roundpay.Fragments.dto.Operator;
import com.melvevia.roundpay.R;

import java.util.ArrayList;

/**
 * Lists the operators of one service with their icons. A tap hands the operator's form settings to
 * the hosting RechargeProviderActivity.
 */
public class SelectProviderAdapter extends RecyclerView.Adapter<SelectProviderAdapter.MyViewHolder> {

    /**
     * Replaced wholesale by filter and kept by reference, not copied.
     */
    private ArrayList<Operator> operatorList;
    /**
     * Must be a RechargeProviderActivity; any other context makes the cast in the click handler
     * throw ClassCastException.
     */
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView opImage;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            opImage = view.findViewById(R.id.opImage);
        }
    }

    public SelectProviderAdapter(ArrayList<Operator> operatorList, Context context) {
        this.operatorList = operatorList;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_option_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Operator operator = operatorList.get(position);
        holder.title.setText(operator.getOPNAME());
        // Only the name text handles taps, not the icon. Both PLANCODE and PlanCode are passed,
        // together with the four option labels and the bill and partial-pay flags.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RechargeProviderActivity) mContext).ItemClick(operator.getOPNAME(), operator.getOPID(), operator.getPLANCODE(),
                        operator.getDisplayalue1(), operator.getDisplayalue2(), operator.getDisplayalue3(), operator.getDisplayalue4(),
                        operator.getAccountDisplay(), operator.getViewBill(), operator.getPartialPay(), operator.getPlanCode(),
                        operator.getDisplayNote());
            }
        });
        // The default icon shows while the image loads and stays if loading fails; OPImage is
        // used, not OPIMG.
        Glide.with(mContext).load(operator.getOPImage()).apply(new RequestOptions().placeholder(R.drawable.ic_operator_default_icon)
                .error(R.drawable.ic_operator_default_icon)).into(holder.opImage);
    }

    @Override
    public int getItemCount() {
        return operatorList.size();
    }

    /** Shows list (the search's matches) in place of the current rows. */
    public void filter(ArrayList<Operator> list) {
        // Every row is rebound from the new list, which also becomes the source of getItemCount.
        operatorList = list;
        notifyDataSetChanged();
    }
}
