/*
 * Loads the signed-in user's commission slab and lists it, with a search box that narrows the list
 * and two buttons that open the commission detail sheet. onCreate registers this screen on
 * GlobalBus, shows the loader and starts the CommissionSlab request. The reply comes back as a
 * "commission_slab" message, which builds the adapter and enables the buttons. Search and the
 * buttons only act on that adapter and the DetailType field, so they do nothing useful until the
 * reply has arrived.
 */
package com.melvevia.roundpay.CommissionSlab.ui;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.google.gson.Gson;
import com.melvevia.roundpay.Activities.CommisionSlab.dto.CommissionSlabResponse;
import com.melvevia.roundpay.Fragments.TeamCommisionDetail;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's commission slab (CommissionSlab) in CommissionAdapter, narrowed by the operator name
 * searched for. Team and Self open TeamCommisionDetail with the commission earned on the downline's
 * and on the user's own transactions.
 */
public class CommissionScreen extends AppCompatActivity implements View.OnClickListener {

    /** "Team" or "Self": the detail TeamCommisionDetail shows. */
    public static String DetailType = "";

    /**
     * Stays without an adapter until the "commission_slab" reply is handled.
     */
    RecyclerView recyclerView;
    CommissionAdapter mAdapter;
    View btTeam, btSelf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        btTeam = findViewById(R.id.bt_team);
        btSelf = findViewById(R.id.bt_self);
        btTeam.setOnClickListener(this);
        btSelf.setOnClickListener(this);
        CustomLoader loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loader.setCancelable(false);
        // Registering before the request is sent means the reply can reach this screen whenever it
        // is posted after the call.
        GlobalBus.getBus().register(this);
        loader.show();
        UtilMethods.INSTANCE.CommissionSlab(this, loader);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        // For this message the key is in getMessage and the JSON reply is in getFrom, the reverse
        // of the login message.
        if (message.getMessage().equals("commission_slab")) {
            mAdapter = new CommissionAdapter(new Gson().fromJson(message.getFrom(), CommissionSlabResponse.class).getCommissionSlab(), this);
            recyclerView.setAdapter(mAdapter);
            // The buttons are enabled only here, once the slab has loaded.
            btTeam.setEnabled(true);
            btSelf.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only btTeam and btSelf use this listener, so any click that is not from btTeam counts as
        // Self.
        DetailType = v == btTeam ? "Team" : "Self";
        // DetailType is set before the sheet is shown, and the same string is used as the fragment
        // tag.
        new TeamCommisionDetail().show(getSupportFragmentManager(), DetailType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens as the user types.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Before the reply arrives there is no adapter, so text typed then is dropped and
                // is not applied once the list loads.
                if (mAdapter != null) {
                    mAdapter.filter(query);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus holds no reference to the destroyed activity.
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
