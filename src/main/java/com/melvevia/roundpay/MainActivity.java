/*
 * Hosts the content fragment and the overflow menu. On first creation it shows Home and starts the
 * operator-list and bank-detail fetches. On recreation the fragment manager restores the shown
 * fragment instead. A new intent puts Home back. Menu items either replace the content fragment
 * (about, contact, profile) or start an activity with the extras it is given; report, ledger and
 * page build those intents and return true.
 */
package com.melvevia.roundpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.melvevia.roundpay.Activities.LedgerReport;
import com.melvevia.roundpay.Activities.RechargeHistory;
import com.melvevia.roundpay.Activities.UserList;
import com.melvevia.roundpay.Activities.MoneyTransfer;
import com.melvevia.roundpay.Activities.WebviewActivity;
import com.melvevia.roundpay.CommissionSlab.ui.CommissionScreen;
import com.melvevia.roundpay.Fragments.Home;
import com.melvevia.roundpay.Fragments.UpdateProfile;
import com.melvevia.roundpay.Fragments.WebViewFragment;
import com.melvevia.roundpay.Util.UtilMethods;

/**
 * The main screen: a toolbar with the menu of the screens that nothing else opens, and the content
 * fragment, the Home dashboard first. Re-entered with CLEAR_TOP/SINGLE_TOP, it shows Home again.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, recreation included, before the layout is set.
        de.evlabex.accept.sdk.AcceptSDK.init(this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // savedInstanceState is null only on a fresh start. After a rotation, showing Home again
        // would replace the restored fragment, and the fetches would repeat.
        if (savedInstanceState == null) {
            showHome();
            // The recharge screens read the operator list and circles that this stores.
            UtilMethods.INSTANCE.startingOperatorService(this, null);
            // Home's payment request reads the company's bank details that this stores.
            UtilMethods.INSTANCE.BankDetail(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the new intent instead of the first one.
        setIntent(intent);
        // Replaces whatever fragment is showing, for example a profile page, with a new Home.
        showHome();
    }

    private void showHome() {
        show(new Home());
    }

    /**
     * WebViewFragment reads the "from" argument; "about" here is shown in the container, while
     * action_about_app opens WebviewActivity instead.
     */
    private void showPage(String from) {
        Bundle args = new Bundle();
        args.putString("from", from);
        Fragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        show(fragment);
    }

    private void show(Fragment fragment) {
        // No back-stack entry is added, so Back leaves the activity rather than returning to the
        // previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_about:
                showPage("about");
                return true;
            case R.id.action_contact:
                showPage("contact");
                return true;
            case R.id.action_commission:
                startActivity(new Intent(this, CommissionScreen.class));
                return true;
            case R.id.action_profile:
                show(new UpdateProfile());
                return true;
            case R.id.action_users:
                // a FOS (role 12) has the retailers it serves, the others their downline
                startActivity(new Intent(this, UserList.class).putExtra("flag", UtilMethods.INSTANCE.getRoleId(this).equals("12") ? "3" : "1"));
                return true;
            case R.id.action_fos:
                // Flag "2" is used whatever the user's role.
                startActivity(new Intent(this, UserList.class).putExtra("flag", "2"));
                return true;
            case R.id.action_fund_transfer:
                // The argument passed to report() becomes RechargeHistory's "Report" extra.
                return report("FundTransfer");
            case R.id.action_fund_receive:
                return report("FundReceive");
            case R.id.action_dispute:
                return report("Dispute");
            case R.id.action_mpos_plans:
                return report("MposPlans");
            case R.id.action_offers:
                return report("Offers");
            case R.id.action_ledger:
                // The three ledger items map to page "1", "2" and "3".
                return ledger("1");
            case R.id.action_fos_ledger:
                return ledger("2");
            case R.id.action_mpos_ledger:
                return ledger("3");
            case R.id.action_mpos_day_book:
                UtilMethods.INSTANCE.OpenDaybookDialog(this, "mpos");
                return true;
            case R.id.action_fund_exchange:
                // page and retailernumber are sent as empty strings for a fund exchange.
                startActivity(new Intent(this, MoneyTransfer.class).putExtra("type", "fund_exchange").putExtra("page", "")
                        .putExtra("retailernumber", ""));
                return true;
            case R.id.action_terms:
                return page("terms");
            case R.id.action_privacy:
                return page("privacy");
            case R.id.action_about_app:
                return page("about");
            default:
                // Unknown ids go to the default handling, which returns false when nothing handles
                // them.
                return super.onOptionsItemSelected(item);
        }
    }

    private boolean report(String report) {
        // Returns true so a case can return the call directly.
        startActivity(new Intent(this, RechargeHistory.class).putExtra("Report", report));
        return true;
    }

    private boolean ledger(String page) {
        // LedgerReport gets the page value as its "page" extra.
        startActivity(new Intent(this, LedgerReport.class).putExtra("page", page));
        return true;
    }

    /** One of WebviewActivity's pages: "terms", "privacy" or "about". */
    private boolean page(String from) {
        // Opens the page as a separate activity, unlike showPage, which shows it in this one's
        // container.
        startActivity(new Intent(this, WebviewActivity.class).putExtra("from", from));
        return true;
    }
}
