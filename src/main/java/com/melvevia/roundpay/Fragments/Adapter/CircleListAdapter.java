/*
 * Shows a list of CircleStatus entries in a RecyclerView, one row per entry, with only the circle
 * code as the row text. Rows reuse the plan_option_adapter layout with its image hidden. Tapping a
 * row's text passes that entry's circle code and plan code to the hosting RechargeActivity through
 * CircleClick. The adapter reads the list it was given directly, so the list's contents and size
 * at bind time decide what is shown.
 */
package com.melvevia.roundpay.Fragments.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevia.roundpay.Activities.RechargeActivity;
import com.melvevia.roundpay.Api.Object.CircleStatus;
import com.melvevia.roundpay.R;

import java.util.ArrayList;

public class CircleListAdapter extends RecyclerView.Adapter<CircleListAdapter.MyViewHolder> {

    int resourceId = 0;
    private ArrayList<CircleStatus> CircleStatus;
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

    /**
     * The list is kept by reference, and the context must be a RechargeActivity because the row
     * click casts it to one.
     */
    public CircleListAdapter(ArrayList<CircleStatus> CircleStatus, Context context) {
        this.CircleStatus = CircleStatus;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plan_option_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CircleStatus numberCircle = CircleStatus.get(position);
        // Padding is set on every bind, so recycled rows keep the same text offset.
        holder.title.setPadding(20, 5, 5, 0);
        holder.title.setText(numberCircle.getCircleCode());
        // The shared row layout has an operator image slot that circle rows do not use. GONE also
        // removes the space that slot would take.
        holder.opImage.setVisibility(View.GONE);

        Log.e("circle",numberCircle.getCircleCode());

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RechargeActivity) mContext).CircleClick(numberCircle.getCircleCode(), numberCircle.getPlanCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return CircleStatus.size();
    }
}
