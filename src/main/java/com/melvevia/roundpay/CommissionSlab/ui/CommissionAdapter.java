/*
 * Binds a list of commission slab records into RecyclerView rows showing operator, operator type,
 * a relabelled commission type and the rate with its unit. The rows come from slabList, while
 * fullList is a snapshot taken at construction. filter(String) rebuilds slabList in place from
 * that snapshot by operator name, and filter(ArrayList) swaps in a new list without touching the
 * snapshot. Both filters call notifyDataSetChanged so the view redraws.
 */
package com.melvevia.roundpay.CommissionSlab.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevia.roundpay.Activities.CommisionSlab.dto.CommissionSlabObject;
import com.melvevia.roundpay.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CommissionAdapter extends RecyclerView.Adapter<CommissionAdapter.MyViewHolder> {
    private ArrayList<CommissionSlabObject> slabList;
    // Unfiltered copy of the items, used as the source for text filtering
    private ArrayList<CommissionSlabObject> fullList;
    private Context mContext;
    int resourceId=0;
    public CommissionAdapter(ArrayList<CommissionSlabObject> slabList, Context mContext) {
        this.slabList = slabList;
        // A copy is needed because filter(String) clears slabList in place. Sharing the list
        // would empty the filter source too.
        this.fullList = new ArrayList<>(slabList);
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.commission_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CommissionSlabObject slab = slabList.get(position);

        // Concatenating with an empty string turns a null operator into the text "null" rather
        // than passing null to setText.
        holder.Operator.setText(""+slab.getOperator());

      holder.OperatorType.setText(""+slab.getOperatorType());
      // Matching ignores case, so commission entries show as Margin and surcharge entries as
      // Charge.
      if(slab.getCommType().equalsIgnoreCase("Commission")){
          holder.CommisionType.setText("Margin");
      }else if(slab.getCommType().equalsIgnoreCase("Surcharge")){
          holder.CommisionType.setText("Charge");
      }
        // Variable amounts are percentages and flat amounts are per transaction, so a comm of 2
        // shows as "2%" or "2/TXN".
        if(slab.getAmtType().equalsIgnoreCase("Variable")){
            holder.ReqCommision.setText(slab.getComm()+"%");
        }else if(slab.getAmtType().equalsIgnoreCase("Flat")){
            holder.ReqCommision.setText(slab.getComm()+"/TXN");
        }

    }

    @Override
    public int getItemCount() {
        return slabList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Operator, OperatorType, ReqCommision,CommisionType ;

        public MyViewHolder(View view) {
            super(view);
            Operator = (TextView) view.findViewById(R.id.tv_operator);
            OperatorType = (TextView) view.findViewById(R.id.tv_operator_type);
            ReqCommision = (TextView) view.findViewById(R.id.tv_req_commission);
            CommisionType=(TextView)view.findViewById(R.id.tv_Commssion_type);
        }
    }
    /**
     * Reformats a year-month-day string to day, abbreviated month name and year, with the month
     * name in the default locale. It returns null when the input fails to parse, after printing
     * the stack trace.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd MMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            str = outputFormat.format(inputFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    public void filter(String charText) {
        // Lowercasing both the query and each operator with the same locale makes the match
        // case-insensitive.
        charText = charText.toLowerCase(Locale.getDefault());
        slabList.clear();
        // An empty query restores every snapshot item. Otherwise an item stays when its operator
        // contains the query anywhere, so "ab" keeps an operator named "Xabc".
        if (charText.length() == 0) {
            slabList.addAll(fullList);
        } else {
            for (CommissionSlabObject wp : fullList) {
                if (wp.getOperator().toLowerCase(Locale.getDefault()).contains(charText)) {
                    slabList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Shows a fresh copy of the given items and leaves fullList as it was, so a later text filter
     * searches the constructor's items, not these.
     */
    public void filter(ArrayList<CommissionSlabObject> list) {
        this.slabList = new ArrayList<>();
        this.slabList.addAll(list);
        notifyDataSetChanged();
    }
}
