/*
 * Lists Operator entries in a RecyclerView, each row showing the operator name and an icon.
 * Binding sets the name and adds a click that passes the operator's name, ID, plan codes and four
 * display values to the hosting RechargeActivity through ItemClick. It then loads the icon. An
 * operator named "TMW Wallet" (any case) gets a bundled drawable looked up from its name and drawn
 * as a circle. Any other operator loads getOPImage() through Glide, or shows the default icon when
 * that is null.
 */
package com.melvevia.roundpay.Fragments.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.melvevia.roundpay.Activities.RechargeActivity;
import com.melvevia.roundpay.Fragments.dto.Operator;
import com.melvevia.roundpay.R;

import java.util.ArrayList;

public class ListScreenAdapter extends RecyclerView.Adapter<ListScreenAdapter.MyViewHolder> {

    /**
     * Written on each bind of a wallet row and read only there, so it holds the last looked-up
     * drawable ID rather than any per-row state.
     */
    int resourceId = 0;
    private ArrayList<Operator> operatorList;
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
     * The context must be a RechargeActivity, because the row click casts it to one.
     */
    public ListScreenAdapter(ArrayList<Operator> operatorList, Context context) {
        this.operatorList = operatorList;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plan_option_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Operator operator = operatorList.get(position);
        holder.title.setText(operator.getOPNAME());

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RechargeActivity) mContext).ItemClick(operator.getOPNAME(), operator.getOPID(),
                        operator.getPLANCODE(), operator.getDisplayalue1(), operator.getDisplayalue2(), operator.getDisplayalue3(), operator.getDisplayalue4(), operator.getPlanCode());
            }
        });

        if (operator.getOPNAME().equalsIgnoreCase("TMW Wallet")) {
            String CurrentString = operatorList.get(position).getOPNAME();
            // Builds a drawable name from the operator name: lower-case it, drop spaces, then
            // strip -, &, _, (, ) and /. For "TMW Wallet" this gives "tmw wallet", then
            // "tmwwallet", and split leaves the single element "tmwwallet".
            String[] separated = CurrentString.toLowerCase().replace(" ", "").split(" ");

            String apendString = separated[0].toLowerCase().replace("-", "");
            String secondString = apendString.toLowerCase().replace("&", "");
            String thirdString = secondString.toLowerCase().replace("_", "");
            String fourthString = thirdString.toLowerCase().replace("(", "");
            String fiveString = fourthString.toLowerCase().replace(")", "");

            String ResourceName = fiveString.toLowerCase().replace("/", "");

            ResourceName = ResourceName.substring(0, ResourceName.length());

            Log.e("imge", "name : " + ResourceName + " , and : " + operatorList.get(position).getOPIMG());

            // getIdentifier looks the name up among drawables in the app's own package and returns
            // 0 when none has that name. The placeholder and error options show the default icon
            // while loading or if the load fails.
            resourceId = mContext.getResources().getIdentifier(ResourceName, "drawable", mContext.getPackageName());

            Glide.with(mContext).asBitmap()
                    .load(resourceId)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_operator_default_icon).error(R.drawable.ic_operator_default_icon))
                    .into(new BitmapImageViewTarget(holder.opImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Overriding setResource wraps the decoded bitmap in a
                            // RoundedBitmapDrawable marked circular, so the icon is shown clipped
                            // to a circle rather than as the raw bitmap.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.opImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        } else {
            if (operator.getOPImage() != null) {
                // Remote icons are cached on disk with DiskCacheStrategy.ALL. A thumbnail at half
                // the target size shows first and cross-fades into the full image.
                Glide.with(mContext)
                        .load(operator.getOPImage())
                        .thumbnail(0.5f)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_operator_default_icon).error(R.drawable.ic_operator_default_icon).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.opImage);
            } else {
                // Setting the default icon explicitly matters because holders are recycled.
                // Without it, a row could keep the icon of the operator it showed before.
                holder.opImage.setImageResource(R.drawable.ic_operator_default_icon);
            }
        }
    }

    @Override
    public int getItemCount() {
        return operatorList.size();
    }
}
