/*
 * Lists OfferDetail notifications in a RecyclerView, each row showing a title, a body with
 * clickable web links, a formatted entry date, and a marker for entries newer than a stored
 * maximum. Binding shows the raw entry date first. If that date contains a "T", it is split into
 * date and time parts and reformatted. The marker appears when the entry's numeric ID is above the
 * value kept in Preferences under ApplicationConstant.INSTANCE.Max, and tapping the card or the
 * description hides it again.
 */
package com.melvevia.roundpay.Fragments.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevia.roundpay.Api.Object.OfferDetail;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    int resourceId = 0;
    private ArrayList<OfferDetail> notificationList;
    private Context mContext;

    public NotificationAdapter(ArrayList<OfferDetail> notificationList, Context mContext) {
        this.notificationList=notificationList;
        this.mContext=mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        Preferences pref;
        public TextView Title,Description,Date;
        ImageView ivRight;
        CardView cvNotification;
        public MyViewHolder(View view) {
            super(view);
            // Each holder creates its own Preferences from the adapter's context; binding reads
            // the stored maximum through it.
            pref= new Preferences(mContext);
            Title =  view.findViewById(R.id.tv_title);
            Description =  view.findViewById(R.id.tv_description);
            Date =view.findViewById(R.id.tv_date);
            cvNotification = view.findViewById(R.id.cv_notification);
            ivRight = view.findViewById(R.id.iv_right);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offer_detail_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        OfferDetail offerDetail = notificationList.get(position);
        holder.Title.setText(offerDetail.getTitle()+" : ");
        holder.Description.setText(offerDetail.getBody());
        // Linkify works on text that is already set, so it has to run after setText to turn web
        // addresses in the body into tappable links.
        Linkify.addLinks(holder.Description, Linkify.WEB_URLS);

        // The raw value stays as the shown date when it has no "T" or when parsing fails, because
        // the formatted text is set only after both parts parse.
        holder.Date.setText(offerDetail.getEntryDate());
        if(!offerDetail.getEntryDate().contains("T")){}
        else{
            String[] splitData = offerDetail.getEntryDate().split("T");
            String date = splitData[0];
            String time = splitData[1];

            // The input parts are read as yyyy-MM-dd and HH:mm:ss and written as dd-MMM-yyyy and
            // HH:mm:ss aa, so the shown hour stays on the 24-hour clock with the AM/PM marker
            // after it. parse reads each part from its start and ignores trailing text, so extra
            // characters after the seconds do not make it fail.
            SimpleDateFormat spf=new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat spf2 = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat spfTime=new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat spfAMPM = new SimpleDateFormat("HH:mm:ss aa");
            Date newDate= null,newTime = null;
            try{
                newDate=spf.parse(date);
                newTime = spfTime.parse(time);
                Log.e("===============","======currentData======"+spf2.format(newDate)+"===="+spfAMPM.format(newTime));
                holder.Date.setText(spf2.format(newDate)+ " , "+spfAMPM.format(newTime));
            }catch (ParseException e){
                e.printStackTrace();
            }
        }
        // The comparison is numeric because both values go through Integer.parseInt, so an ID of
        // 12 counts as newer than a stored 9.
        if (Integer.parseInt(offerDetail.getId()) > Integer.parseInt(holder.pref.get(ApplicationConstant.INSTANCE.Max))) {
            holder.ivRight.setVisibility(View.VISIBLE);
            // The click only hides the marker in this view and stores nothing. A later rebind
            // shows the marker again while the ID is still above the stored maximum.
            holder.cvNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.ivRight.setVisibility(View.GONE);
                }
            });
            holder.Description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.ivRight.setVisibility(View.GONE);
                }
            });
        } else {
            // Recycled holders need this. Otherwise a row that last showed a newer entry would
            // keep its marker.
            holder.ivRight.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        return notificationList.size();
    }

}
