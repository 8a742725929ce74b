/*
 * Fetches the plans through UtilMethods.RechargePlans behind a non-cancelable loader. On the
 * "plans" bus message it parses the reply with Gson and shows one text row per plan in a plain
 * list. The parsed list is kept final for the click handler, which sends the tapped plan's amount
 * on GlobalBus before finishing. Registration spans onCreate to onDestroy.
 */
package com.melvevia.roundpay.Activities.BrowsePlan.ui.Recharge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
 * The plans of the operator (extra OpRefOp) in the circle (extra OpRefCircle). A chosen plan posts
 * ("planSelected", its amount) for the recharge screen and closes this one.
 */
public class BrowsePlanScreen extends AppCompatActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_plan);
        listView = findViewById(R.id.list_plans);
        CustomLoader loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loader.setCancelable(false);
        // Subscribing first means the "plans" reply cannot be posted before this screen listens.
        GlobalBus.getBus().register(this);
        loader.show();
        UtilMethods.INSTANCE.RechargePlans(this, getIntent().getStringExtra("OpRefOp"), getIntent().getStringExtra("OpRefCircle"), loader);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        if (message.getMessage().equals("plans")) {
            final ArrayList<OperatorDetail> plans = new Gson().fromJson(message.getFrom(), ResponsePlan.class).getResponse();
            ArrayList<String> rows = new ArrayList<>();
            for (OperatorDetail plan : plans) {
                // A plan with amount "199", type "TT" and validity "28 Days" gives the rupee
                // string, then " 199  (TT, 28 Days)", with its description on a second line.
                rows.add(getString(R.string.rupiya) + " " + plan.getAmount() + "  (" + plan.getRechargeType() + ", "
                        + plan.getValidity() + ")\n" + plan.getDescription());
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // rows was built in the order of plans, so position picks the same plan; only its
                // amount string is sent.
                GlobalBus.getBus().post(new ActivityActivityMessage("planSelected", plans.get(position).getAmount()));
                finish();
            });
        }
    }

    @Override
    protected void onDestroy() {
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
