/*
 * Shows a list of bank details from a JSON string passed in the "bank_response" extra. Gson parses
 * the string into a BankDetailResponse, and its getTable1 rows go into a RecyclerView through
 * BankDetailAdapter; an empty list shows the noData view instead. When the adapter calls
 * AdapterClicked, the chosen bank id is posted as a "select_bank" event on GlobalBus and the
 * screen closes.
 */
package com.melvevia.roundpay.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvevia.roundpay.Activities.Adapter.BankDetailAdapter;
import com.melvevia.roundpay.Api.Object.BankDetailBank;
import com.melvevia.roundpay.Api.Object.BankDetailUser;
import com.melvevia.roundpay.Api.Response.BankDetailResponse;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;

import java.util.ArrayList;

public class BankDetailList extends AppCompatActivity {
    RecyclerView recycler_view;
    private Toolbar toolbar;
    ProgressDialog mProgressDialog=null;

    BankDetailAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

    String response = "";
    TextView noData;
    ArrayList<BankDetailBank> transactionsObjects = new ArrayList<>();
    ArrayList<BankDetailUser> transactionsUser = new ArrayList<>();
    BankDetailResponse transactions = new BankDetailResponse();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report);

        // The screen must be started with this extra, because getExtras() returns null for an
        // intent that has none.
        response = getIntent().getExtras().getString("bank_response");

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mProgressDialog=new ProgressDialog(this);
        noData = (TextView) findViewById(R.id.noData);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Bank Detail's");
        setSupportActionBar(toolbar);
        dataParse(response);


    }
    public  void  dataParse(String json_str){
        Gson gson = new Gson();
        // The parsed response must contain a non-null Table1 list, since its size is read directly
        // below.
        transactions = gson.fromJson(json_str, BankDetailResponse.class);
        transactionsObjects = transactions.getTable1();
        if (transactionsObjects.size()>0){
            noData.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            mAdapter = new BankDetailAdapter(transactionsObjects,this);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recycler_view.setLayoutManager(mLayoutManager);
            recycler_view.setItemAnimator(new DefaultItemAnimator());
            recycler_view.setAdapter(mAdapter);


        }else {
            noData.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        }

    }

    public void AdapterClicked(String bankId) {
        // Prefixing with "" turns the id into a string, so a null id is sent as the text "null".
        // Subscribers tell this event apart by the "select_bank" message.
        ActivityActivityMessage message = new ActivityActivityMessage("select_bank", "" + bankId);
        GlobalBus.getBus().post(message);
        finish();

    }
}
