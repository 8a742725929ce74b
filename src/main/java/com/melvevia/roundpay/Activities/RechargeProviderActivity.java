/*
 * Shows the billers for one service category and forwards the chosen one to the payment form. The
 * category comes from the "from" intent extra. getOperatorList reads the operator list cached as
 * JSON in shared preferences, parses it with Gson and keeps the sub-list for that category. getId
 * then shows that list in a RecyclerView through SelectProviderAdapter, or shows the coming-soon
 * panel when the list is null or empty. ItemClick packs a chosen operator's fields into extras for
 * SecondRechargeActivity, and the search box narrows the shown list by operator name.
 */
package com.melvevia.roundpay.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.melvevia.roundpay.Fragments.Adapter.SelectProviderAdapter;
import com.melvevia.roundpay.Fragments.dto.Operator;
import com.melvevia.roundpay.Fragments.dto.OperatorList;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ApplicationConstant;

import java.util.ArrayList;

public class RechargeProviderActivity extends AppCompatActivity {

    RecyclerView rcSelectProvider;
    LinearLayout llComingSoon;
    SelectProviderAdapter mAdapter;
    private AdView mAdView;
    /**
     * Operators of the current category. getOperatorList replaces the whole list, and search reads
     * it as the full set each time.
     */
    ArrayList<Operator> operator = new ArrayList<Operator>();
    OperatorList operatorList = new OperatorList();
    /**
     * Category key. getId overwrites this default from the intent extra before any lookup.
     */
    String from = "dth";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_provider);
        mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);

        getId();

    }


    private void getId() {
        rcSelectProvider = findViewById(R.id.rc_select_provider);
        llComingSoon = findViewById(R.id.ll_coming_soon);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select Provider");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must be read before getOperatorList runs, because that method picks the sub-list by this
        // key.
        from = getIntent().getExtras().getString("from");
        Log.e("from", from);

        getOperatorList();

        // A category that matches no branch leaves operator as the empty initial list, so the
        // coming-soon panel is shown.
        if (operator != null && operator.size() > 0) {
            llComingSoon.setVisibility(View.GONE);
            mAdapter = new SelectProviderAdapter(operator, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rcSelectProvider.setLayoutManager(layoutManager);
            rcSelectProvider.setItemAnimator(new DefaultItemAnimator());
            rcSelectProvider.setAdapter(mAdapter);
        } else {
            llComingSoon.setVisibility(View.VISIBLE);
        }
    }

    public void getOperatorList() {

        SharedPreferences pref = getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, MODE_PRIVATE);
        String value = pref.getString(ApplicationConstant.INSTANCE.operatorListPref, null);
        operatorList = new Gson().fromJson(value, OperatorList.class);

        // Keys are matched ignoring case, so "DTH" selects the DTH list. Both "landline" and
        // "broadband" take the landline list.
        if (from.equalsIgnoreCase("dth")) {
            operator = operatorList.getDthOperator();
        } else if (from.equalsIgnoreCase("landline")) {
            operator = operatorList.getLandlineOperator();
        } else if (from.equalsIgnoreCase("electricity")) {
            operator = operatorList.getElectricityOperator();
        } else if (from.equalsIgnoreCase("gas")) {
            operator = operatorList.getGasOperator();
        } else if (from.equalsIgnoreCase("insurance")) {
            operator = operatorList.getInsurance();
        } else if (from.equalsIgnoreCase("broadband")) {
            operator = operatorList.getLandlineOperator();
        } else if (from.equalsIgnoreCase("water")) {
            operator = operatorList.getWater();
        }

    }

    /**
     * Forwards the chosen operator to the payment form. The category goes as "ProviderName", which
     * the form uses to choose which fields and links to show. planCode is added only when the
     * category equals "DTHFragment".
     */
    public void ItemClick(String selected, int selectedId, String planCode, String param1, String param2, String param3, String param4, String accDisplay, String viewBill, String partialPay, String Plancode, String displayNote) {
        Intent i = new Intent(this, SecondRechargeActivity.class);
        i.putExtra("selected", selected);
        i.putExtra("selectedId", selectedId);
        i.putExtra("param1", param1);
        i.putExtra("param2", param2);
        i.putExtra("param3", param3);
        i.putExtra("param4", param4);
        i.putExtra("accDisplay", accDisplay);
        i.putExtra("ProviderName", from);
        i.putExtra("ViewBill", viewBill);
        i.putExtra("PartialPay", partialPay);
        i.putExtra("Plancode", Plancode);
        i.putExtra("DisplayNote", displayNote);
        if (from.equalsIgnoreCase("DTHFragment")) {
            i.putExtra("planCode", planCode);
        }
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem search_item = menu.findItem(R.id.action_search);
        SearchView search_view = (SearchView) MenuItemCompat.getActionView(search_item);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                Log.e("query", query);
                // Returning false leaves submit handling to the SearchView, since filtering
                // already runs on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                Log.e("query", query);

                // No adapter exists when there are no operators to show
                if (operator == null || mAdapter == null) {
                    return true;
                }

                // Case-insensitive substring match on the operator name. For example, query "GAS"
                // becomes "gas" and keeps an operator named "City Gas Ltd".
                query = query.toLowerCase();

                final ArrayList<Operator> filteredList = new ArrayList<>();

                for (int i = 0; i < operator.size(); i++) {

                    final String text = operator.get(i).getOPNAME().toLowerCase();
                    if (text.contains(query)) {

                        filteredList.add(operator.get(i));
                    }
                }

                // Each keystroke rebuilds the matches from the operator field rather than from the
                // previous result, so deleting characters widens the list again.
                mAdapter.filter(filteredList);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
