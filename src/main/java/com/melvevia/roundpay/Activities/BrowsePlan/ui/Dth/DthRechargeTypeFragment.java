/*
 * Lists the DTH plans of one recharge type. Its arguments carry the type and the raw JSON reply.
 * onCreateView parses the reply into a ResponsePlan and keeps the entries of its "response" list
 * whose recharge type matches, ignoring case. It hands those to a DthRechargeTypeAdapter in a
 * vertical list, or shows the noData text when none match. The other lifecycle overrides only call
 * through to Fragment.
 */
package com.melvevia.roundpay.Activities.BrowsePlan.ui.Dth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvevia.roundpay.Activities.BrowsePlan.dto.OperatorDetail;
import com.melvevia.roundpay.Activities.BrowsePlan.dto.ResponsePlan;
import com.melvevia.roundpay.R;

import java.util.ArrayList;

public class DthRechargeTypeFragment extends Fragment {
    RecyclerView recycler_view ;
    TextView noData ;
    /**
     * Placeholder until onCreateView replaces it with the parsed reply.
     */
    ResponsePlan responsePlan =new ResponsePlan();
    ArrayList<OperatorDetail> operatorDetails = new ArrayList<>();
    ArrayList<OperatorDetail> operatorDetailshow = new ArrayList<>();
    DthRechargeTypeAdapter mAdapter;

    public DthRechargeTypeFragment() {
        // Required empty public constructor
    }
    String response = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View  view = inflater.inflate(R.layout.recharge_plan_fragment, container, false);

        // getArguments must be non-null. A missing "type" makes every equalsIgnoreCase below
        // compare against null, return false, and leave the list empty.
        String type = getArguments().getString("type");
         response = getArguments().getString("response");
        recycler_view = view.findViewById(R.id.recycler_view);
        noData = view.findViewById(R.id.noData);

        responsePlan =new Gson().fromJson(response,ResponsePlan.class);
        // A reply without a "response" array leaves this null, and the loop below then throws
        // NullPointerException.
        operatorDetails = responsePlan.getResponse();

        // A view made again for the same fragment (a pager page scrolled back to) lists the plans once.
        operatorDetailshow.clear();
        for(OperatorDetail opr:operatorDetails){
            // For example, type "Monthly" keeps entries marked "MONTHLY". An entry with no
            // recharge type throws here.
            if(opr.getRechargeType().equalsIgnoreCase(type)){
                operatorDetailshow.add(opr);
            }
        }

        if(operatorDetailshow != null && operatorDetailshow.size() >0){
            noData.setVisibility(View.GONE);
            // A new adapter is built on each view creation, bound to the freshly filtered list.
            mAdapter = new DthRechargeTypeAdapter(operatorDetailshow, getActivity());
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recycler_view.setLayoutManager(mLayoutManager);
            recycler_view.setItemAnimator(new DefaultItemAnimator());
            recycler_view.setAdapter(mAdapter);
        }else{
            noData.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }




}
