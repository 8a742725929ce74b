/*
 * Asks UtilMethods.DTHPlans for the operator's plans behind a non-cancelable loader, then waits
 * for the "plans" bus message carrying the JSON reply. From that reply it builds the list of
 * distinct recharge types in the order first met. It then sets up a pager with one
 * DthRechargeTypeFragment per type, with tab titles that match. Each fragment gets its type and
 * the whole reply JSON as arguments.
 */
package com.melvevia.roundpay.Activities.BrowsePlan.ui.Dth;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.melvevia.roundpay.Activities.BrowsePlan.dto.OperatorDetail;
import com.melvevia.roundpay.Activities.BrowsePlan.dto.ResponsePlan;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The plans of a DTH operator (extra OpRefOp), one DthRechargeTypeFragment tab for each recharge type.
 */
public class DthPlanScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth_plan);
        CustomLoader loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loader.setCancelable(false);
        // The bus is registered before the request starts, so the reply message cannot arrive with
        // no subscriber.
        GlobalBus.getBus().register(this);
        loader.show();
        UtilMethods.INSTANCE.DTHPlans(this, getIntent().getStringExtra("OpRefOp"), loader);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        if (message.getMessage().equals("plans")) {
            final String response = message.getFrom();
            // Each type is kept once, in first-seen order: recharge types "A", "B", "A" across
            // three plans give two tabs, "A" then "B".
            final ArrayList<String> types = new ArrayList<>();
            for (OperatorDetail plan : new Gson().fromJson(response, ResponsePlan.class).getResponse()) {
                if (!types.contains(plan.getRechargeType())) {
                    types.add(plan.getRechargeType());
                }
            }
            ViewPager pager = findViewById(R.id.viewpager);
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    Bundle args = new Bundle();
                    args.putString("type", types.get(position));
                    // Every tab receives the full reply, not just the plans of its own type.
                    args.putString("response", response);
                    Fragment fragment = new DthRechargeTypeFragment();
                    fragment.setArguments(args);
                    return fragment;
                }

                @Override
                public int getCount() {
                    // The tab count is the number of distinct types, so a reply with no plans
                    // gives a pager with no tabs.
                    return types.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return types.get(position);
                }
            });
            ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        }
    }

    @Override
    protected void onDestroy() {
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
