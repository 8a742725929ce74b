/*
 * Shows team or self commission records in a bottom sheet. When the view is created, it reads a
 * CommissionSlabResponse saved as JSON in SharedPreferences. It then picks the list and the header
 * text from CommissionScreen.DetailType, and attaches a CommissionDetailScreenAdapter only when
 * that list has rows. A tap on the close area dismisses the sheet. While resumed, the sheet
 * listens on the default EventBus and dismisses itself when a FragmentActivityMessage from
 * "setValue" arrives.
 */
package com.melvevia.roundpay.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvevia.roundpay.Activities.CommisionSlab.dto.CommissionSlabResponse;
import com.melvevia.roundpay.Activities.CommisionSlab.dto.TeamCommissionDetail;
import com.melvevia.roundpay.CommissionSlab.ui.CommissionScreen;
import com.melvevia.roundpay.Fragments.Adapter.CommissionDetailScreenAdapter;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.FragmentActivityMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeamCommisionDetail extends BottomSheetDialogFragment implements View.OnClickListener {

    RecyclerView recycler_view;
    RelativeLayout rlClose;
    TextView tvHeaderName;

    /**
     * Starts as an empty list, so the size check in getIds still has a list when DetailType
     * matches neither branch.
     */
    ArrayList<TeamCommissionDetail> CommissionDetail = new ArrayList<>();
    CommissionDetailScreenAdapter mAdapter;
    CommissionSlabResponse CommissionList = new CommissionSlabResponse();

    String DetailType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opeartorlist, container, false);
        getIds(view);
        return view;
    }

    private void getIds(View view) {

        // DetailType is copied from a static field on CommissionScreen, so that field has to be
        // set before this sheet is shown.
        DetailType = CommissionScreen.DetailType;

        recycler_view =  view.findViewById(R.id.recycler_view);
        rlClose = view.findViewById(R.id.rl_close);
        tvHeaderName = view.findViewById(R.id.tv_header_name);

        // Must run after the views are found, because it writes the header text into tvHeaderName.
        getCommissionDetailList();

        // With no rows, the recycler gets no adapter or layout manager and stays empty.
        if(CommissionDetail!=null && CommissionDetail.size() > 0){
            mAdapter = new CommissionDetailScreenAdapter(CommissionDetail, getActivity());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recycler_view.setLayoutManager(mLayoutManager);
            recycler_view.setItemAnimator(new DefaultItemAnimator());
            recycler_view.setAdapter(mAdapter);
        }
        setListners();
    }

    private void setListners() {

        rlClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == rlClose){
            dismiss();
        }
    }

    public void getCommissionDetailList() {
        String myObject;
        // Reads the reply stored under CommissionDetailListPref in the app's private preferences
        // file. Gson then turns it back into a CommissionSlabResponse.
        SharedPreferences sharedPref = getActivity().getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        myObject = sharedPref.getString(ApplicationConstant.INSTANCE.CommissionDetailListPref, null);
        Gson test = new Gson();

        CommissionList = test.fromJson(myObject, CommissionSlabResponse.class);
        // Only "Team" and "Self" change the header and take their rows from the reply. Any other
        // DetailType keeps the layout's default text and no rows.
        if(DetailType.equals("Team")){
            tvHeaderName.setText("Team Commission Detail");
            CommissionDetail = CommissionList.getTeamCommission();
        }else if(DetailType.equals("Self")){
            tvHeaderName.setText("Self Commission Detail");
            CommissionDetail = CommissionList.getSelfCommission();
        }

    }

    @Override
    public void onPause() {
        // Unregistering here pairs with registering in onResume, so events reach the sheet only
        // while it is in the foreground and each resume registers it once.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }


    @Subscribe
    public void onFragmentActivityMessage(FragmentActivityMessage event) {
        // The sender name is compared ignoring case, and messages from any other sender are
        // ignored.
        if (event.getFrom().equalsIgnoreCase("setValue")) {
           dismiss();
        }
    }
}
