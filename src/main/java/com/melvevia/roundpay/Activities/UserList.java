/*
 * Fetches the users of one kind, lists them and acts on a chosen row. onCreate reads the flag,
 * registers with GlobalBus and asks UtilMethods.UserList for the list with the loader showing. The
 * reply comes back as a "user_list" bus message whose getFrom carries the JSON;
 * onActivityActivityMessage picks the list for the flag and builds the adapter. Typing in the
 * search field filters that kept list into the adapter, and the adapter calls back ItemClick,
 * resetPassClick or DeviceMapClick. Registration has to come before the request and is ended in
 * onDestroy.
 */
package com.melvevia.roundpay.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.melvevia.roundpay.Activities.Adapter.UserListReportAdapter;
import com.melvevia.roundpay.Api.Object.UserListStatus;
import com.melvevia.roundpay.Api.Response.UserListReportResponse;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The users of the extra "flag" in UserListReportAdapter: "1" the downline (with mPOS device mapping),
 * "2" the FOS (with password reset), "3" a FOS's retailers; the search field narrows them by name or
 * mobile. A row's fund transfer opens MoneyTransfer for that user (page "1" for the downline, "2" for
 * a FOS or, as a FOS, for a retailer); its device mapping opens ActivateDevice with the user's KYC.
 */
public class UserList extends AppCompatActivity {

    /**
     * Picks what is shown: "2" the FOS list, "3" the retailer list, any other value the user list.
     * It also picks the toolbar title and is handed to the adapter.
     */
    String flag;
    RecyclerView recyclerView;
    View noData;
    CustomLoader loader;
    /**
     * Stays null until the reply arrives, and search does nothing while it is null.
     */
    UserListReportAdapter adapter;
    /**
     * The full list from the reply. Search always filters from it and never changes it, so
     * clearing the field brings every row back.
     */
    ArrayList<UserListStatus> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        flag = getIntent().getStringExtra("flag");
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(flag.equals("2") ? R.string.fos : R.string.users);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noData = findViewById(R.id.noData);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased here, and each user's text is lowercased in search, so
                // matching ignores case.
                search(s.toString().toLowerCase());
            }
        });
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Not cancelable, so a touch or the back button cannot close it while the request runs.
        loader.setCancelable(false);
        GlobalBus.getBus().register(this);
        loader.show();
        // The answer arrives as a bus event rather than a return value, which is why the activity
        // registers on the bus before this call.
        UtilMethods.INSTANCE.UserList(this, flag, loader);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        if (message.getMessage().equals("user_list")) {
            UserListReportResponse reply = new Gson().fromJson(message.getFrom(), UserListReportResponse.class);
            // The flag picks which list of the one reply is used; for example, flag "3" takes
            // getRetailerList.
            users = flag.equals("2") ? reply.getFOSList() : flag.equals("3") ? reply.getRetailerList() : reply.getUserList();
            adapter = new UserListReportAdapter(users, this, flag);
            recyclerView.setAdapter(adapter);
            // An empty list shows the no-data view, and a non-empty one hides it.
            noData.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void search(String text) {
        if (adapter != null) {
            ArrayList<UserListStatus> found = new ArrayList<>();
            for (UserListStatus user : users) {
                // Name and mobile are joined before matching. A user "Ravi" with mobile 98...
                // gives "ravi98...", so the query "vi98" matches across both fields, and an empty
                // query matches every user.
                if ((user.getName() + user.getMobileno()).toLowerCase().contains(text)) {
                    found.add(user);
                }
            }
            // The adapter gets a new list of the matches, while users keeps the full set.
            adapter.filter(found);
        }
    }

    public void ItemClick(String mobile, String flag) {
        // The page is "1" only for flag "1"; flags "2" and "3" both give page "2".
        startActivity(new Intent(this, MoneyTransfer.class).putExtra("type", "money_transfer").putExtra("retailernumber", mobile)
                .putExtra("page", flag.equals("1") ? "1" : "2"));
    }

    public void resetPassClick(String fosId, String mobile) {
        // The loader is shown and handed to FOSResetPassword together with the FOS id and mobile.
        loader.show();
        UtilMethods.INSTANCE.FOSResetPassword(this, fosId, mobile, loader);
    }

    public void DeviceMapClick(String bank, String branch, String accNo, String accHolderName, String ifsc, String aadharLink,
                               String panLink, String pincode, String city, String state, String permanentAddress, String uid,
                               String flag) {
        startActivity(new Intent(this, ActivateDevice.class).putExtra("Bank", bank).putExtra("Branch", branch)
                .putExtra("AccNo", accNo).putExtra("AccHolderName", accHolderName).putExtra("Ifsc", ifsc)
                .putExtra("AadharLink", aadharLink).putExtra("PanLink", panLink).putExtra("Pincode", pincode)
                .putExtra("City", city).putExtra("State", state).putExtra("PermanentAddress", permanentAddress).putExtra("UId", uid));
    }

    @Override
    protected void onDestroy() {
        // Ends the registration made in onCreate, so the bus no longer holds this activity or
        // delivers events to it after it is destroyed.
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
