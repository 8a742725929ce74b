/*
 * Shows one row per UserListStatus with name, mobile number and balance, and passes row taps to
 * the hosting UserList activity. The flag string given to the constructor picks which controls a
 * row shows. It is read once when each holder is built, and again on every bind for the
 * device-mapping area. A fund-transfer tap posts the row's mobile number on the GlobalBus before
 * calling the activity. filter swaps in a new copy of the list and redraws every row.
 */
package com.melvevia.roundpay.Activities.Adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevia.roundpay.Activities.UserList;
import com.melvevia.roundpay.Api.Object.UserListStatus;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.FragmentActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;

import java.util.ArrayList;

public class UserListReportAdapter extends RecyclerView.Adapter<UserListReportAdapter.MyViewHolder> {

    /**
     * Holds the constructor's list by reference until filter swaps in a copy, so changes the
     * caller makes to that list appear only after a notify call.
     */
    private ArrayList<UserListStatus> UsersList;
    private Context mContext;
    /**
     * Mode string "1", "2" or "3". It must not be null, because both the holder and
     * onBindViewHolder call equalsIgnoreCase on it.
     */
    public String flag = "";
    int resourceId = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView RetailerName, MobileNumber, CurrentBalance;
        public AppCompatButton fnddeductButton,fndtransButton;


        public LinearLayout llMPOSDevice, llResetPass;
        TextView FetchDetail;

        public MyViewHolder(View view) {
            super(view);
            RetailerName = view.findViewById(R.id.retailer_name);
            MobileNumber = view.findViewById(R.id.mobile_number);
            CurrentBalance = view.findViewById(R.id.current_balance);
            fnddeductButton = view.findViewById(R.id.actionButton);
            fndtransButton = view.findViewById(R.id.fundTrasfer);
            llMPOSDevice = view.findViewById(R.id.ll_mapdevice);
            llResetPass = view.findViewById(R.id.ll_ResetPass);

            FetchDetail = view.findViewById(R.id.tv_fetch_detail);

            // MyViewHolder is an inner class, so it reads the adapter's flag, which the
            // constructor sets before any holder exists. Mode 1 shows device mapping, mode 2 shows
            // password reset, and mode 3 shows neither. Any other value leaves the layout's own
            // visibilities.
            if(flag.equalsIgnoreCase("1")){
                fndtransButton.setVisibility(View.VISIBLE);
                FetchDetail.setVisibility(View.GONE);
                llMPOSDevice.setVisibility(View.VISIBLE);
                llResetPass.setVisibility(View.GONE);
            }
            else if(flag.equalsIgnoreCase("2")){
                fndtransButton.setVisibility(View.VISIBLE);
                FetchDetail.setVisibility(View.GONE);
                llMPOSDevice.setVisibility(View.GONE);
                llResetPass.setVisibility(View.VISIBLE);
            }
            else if (flag.equalsIgnoreCase("3")){
                fndtransButton.setVisibility(View.VISIBLE);
                FetchDetail.setVisibility(View.GONE);
                llMPOSDevice.setVisibility(View.GONE);
                llResetPass.setVisibility(View.GONE);
            }

        }
    }


    /**
     * mContext must be a UserList activity, because the click handlers cast it and throw
     * ClassCastException otherwise.
     */
    public UserListReportAdapter(ArrayList<UserListStatus> ulist,Context mContext,String flag) {
        this.UsersList = ulist;
        this.mContext = mContext;
        this.flag = flag;
    }

    @Override
    public UserListReportAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.userlist_report_adapter, parent, false);
        return new UserListReportAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final UserListReportAdapter.MyViewHolder holder, final int position) {
        final UserListStatus operator = UsersList.get(position);
        // Concatenating with "" turns a null name or balance into the text "null" instead of
        // passing null to setText.
        holder.RetailerName.setText(""+operator.getName());
        holder.MobileNumber.setText(operator.getMobileno());
        holder.CurrentBalance.setText(""+operator.getBalance_amount());

        // Hidden on every bind. Its listener shows a network error dialog when no connection is
        // available and does nothing otherwise.
        holder.fnddeductButton.setVisibility(View.GONE);

        holder.fnddeductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UtilMethods.INSTANCE.isNetworkAvialable(mContext)) {
                    UtilMethods.INSTANCE.NetworkError(mContext, mContext.getResources().getString(R.string.err_msg_network_title),
                            mContext.getResources().getString(R.string.err_msg_network));
                }
            }
        });

        holder.fndtransButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bus message carries the mobile number tagged "retailernumber" for any
                // subscriber. The activity is then called directly with the same number and the
                // adapter's flag.
                FragmentActivityMessage fMessage= new FragmentActivityMessage(""+operator.getMobileno(),"retailernumber");
                GlobalBus.getBus().post(fMessage);
                ((UserList)mContext).ItemClick(operator.getMobileno(),flag);
            }
        });

        // Registered in every mode, though the holder makes this area visible only in mode 2.
        holder.llResetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserList)mContext).resetPassClick(operator.getColumn1(),operator.getMobileno());
            }
        });

        // Device mapping is wired only in mode 1. The listener passes the row's bank,
        // document-link and address fields, plus uid and flag, straight to the activity.
        if(flag.equalsIgnoreCase("1")){
            holder.llMPOSDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UserList)mContext).DeviceMapClick(operator.getBank(),operator.getBranch(),operator.getAccountNo(),operator.getAccountHolderName(),
                            operator.getIFSC(),operator.getAadharLink(),operator.getPANLink(),operator.getPincode(),operator.getCity(),operator.getState(),
                            operator.getPermanentAddress(),operator.getUid(),flag);
                }
            });


            // Both branches set visibility, so a recycled holder never keeps another row's state.
            // For example, status "0" shows the area and "1" hides it. A null status throws
            // NullPointerException.
            if(operator.getAssignStatus().equals("0")){
                holder.llMPOSDevice.setVisibility(View.VISIBLE);
            }else {
                holder.llMPOSDevice.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public int getItemCount() {
        return UsersList.size();
    }

    /**
     * Copies users into a fresh list, so later edits to the caller's list don't reach the adapter,
     * then asks the RecyclerView to rebind every row.
     */
    public void filter(ArrayList<UserListStatus> users) {
        UsersList = new ArrayList<>();
        UsersList.addAll(users);
        notifyDataSetChanged();
    }


}
