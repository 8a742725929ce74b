/*
 * Tests bill payments outside mobile recharge: the provider list of a service, each provider's
 * payment form, bill fetching, payment with and without the transaction PIN, and DTH customer info
 * and plans. providers builds RechargeProviderActivity with the service in its "from" extra. form
 * taps a provider's row there and builds SecondRechargeActivity from the intent that the tap
 * started. Each test first logs a user in through start, so the operators and balance that the
 * screens read are stored. User 9876543210 pays straight away, while 9123456780 must pass the PIN
 * gate through passPin.
 */
package com.melvevia.roundpay.Activities;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvevia.roundpay.Activities.BrowsePlan.ui.Dth.DthPlanScreen;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.StandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecondRechargeActivityTest extends RechargeFlow {

    /** RechargeProviderActivity as Home's tile of service from opens it. */
    private static RechargeProviderActivity providers(String from) {
        // The "from" extra chooses the providers listed; for example, "electricity" lists two.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeProviderActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(RechargeProviderActivity.class, intent).setup().get();
    }

    /** The payment form of the provider at position of service from, as the provider list opens it. */
    private static SecondRechargeActivity form(String from, int position) {
        RechargeProviderActivity providers = providers(from);
        // Tapping the title of the row at position starts the form, and the form is built from the
        // intent of that tap, taken as the next started activity.
        row(providers.findViewById(R.id.rc_select_provider), position).findViewById(R.id.title).performClick();
        return Robolectric.buildActivity(SecondRechargeActivity.class, shadowOf(providers).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theProvidersOfAServiceAreSearchedAndOpenTheirForm() {
        start("9876543210", "retail@123");
        RechargeProviderActivity providers = providers("electricity");
        RecyclerView list = providers.findViewById(R.id.rc_select_provider);
        assertEquals(2, list.getAdapter().getItemCount());
        // Runs the posted main-thread work before the toolbar's search item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) ((Toolbar) providers.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Filtering by "VALLEY" leaves one provider. Its form intent carries the provider id 72,
        // the account label and the service as ProviderName.
        search.setQuery("VALLEY", false);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.title).performClick();
        Intent form = shadowOf(providers).getNextStartedActivity();
        assertEquals(72, form.getIntExtra("selectedId", 0));
        assertEquals("Service number", form.getStringExtra("accDisplay"));
        assertEquals("electricity", form.getStringExtra("ProviderName"));

        // Each of the other services lists two providers; the service name is the assertion's
        // failure message.
        for (String service : new String[]{"gas", "water", "insurance"}) {
            assertEquals(service, 2, ((RecyclerView) providers(service).findViewById(R.id.rc_select_provider)).getAdapter().getItemCount());
        }
    }

    @Test
    public void aGasBillPaidInFullIsNoLongerDue() {
        start("9876543210", "retail@123");
        SecondRechargeActivity form = form("gas", 0);
        ((EditText) form.findViewById(R.id.et_number)).setText("MG500100");
        // Fetching the bill fills the amount with the 845.00 that is due. Paying it takes the
        // wallet from 1000.00 to 155.00 and finishes the form.
        form.findViewById(R.id.tv_check_bill).performClick();
        StandIn.waitFor(() -> text(form, R.id.et_amount).equals("845.00"));
        form.findViewById(R.id.bt_recharge).performClick();
        StandIn.waitFor(form::isFinishing);
        assertEquals("Recharge of ₹845.00 to MG500100 is successful", ShadowToast.getTextOfLatestToast());
        assertEquals("155.00", wallet("9876543210"));

        // A second fetch for the same account finds nothing due and reports it in a dialog rather
        // than filling the amount.
        SecondRechargeActivity again = form("gas", 0);
        ((EditText) again.findViewById(R.id.et_number)).setText("MG500100");
        again.findViewById(R.id.tv_check_bill).performClick();
        assertEquals("No bill is due for this account", dialogText());
    }

    @Test
    public void aBillIsFetchedForTheChosenOptionOrUnlocksTheAmount() {
        start("9876543210", "retail@123");
        SecondRechargeActivity form = form("electricity", 0);
        // This provider offers two options and hides the first option field. The amount stays
        // disabled until a bill is fetched.
        Spinner option = form.findViewById(R.id.spin_optional);
        assertEquals(2, option.getCount());
        assertEquals(View.GONE, form.findViewById(R.id.til_option1).getVisibility());
        ((EditText) form.findViewById(R.id.et_number)).setText("CP100200");
        assertFalse(form.findViewById(R.id.et_amount).isEnabled());
        // With option 1 chosen, the fetch for CP100200 fills in 1240.50.
        option.setSelection(1);
        form.findViewById(R.id.tv_check_bill).performClick();
        StandIn.waitFor(() -> text(form, R.id.et_amount).equals("1240.50"));

        // Option 0 has no bill. The amount is cleared and disabled first, so the wait can see the
        // form enable it again, empty, for manual entry once the dialog is shown.
        option.setSelection(0);
        ((EditText) form.findViewById(R.id.et_amount)).setText("");
        form.findViewById(R.id.et_amount).setEnabled(false);
        form.findViewById(R.id.tv_check_bill).performClick();
        assertEquals("No bill is due for this account", dialogText());
        StandIn.waitFor(() -> form.findViewById(R.id.et_amount).isEnabled());
        assertEquals("", text(form, R.id.et_amount));
    }

    @Test
    public void aPinUserPaysABillAfterTheRightPinAndTheFormCloses() {
        start("9123456780", "dist@123");
        SecondRechargeActivity form = form("electricity", 0);
        // For this user the display note is drawn in red.
        assertEquals(form.getResources().getColor(R.color.red), ((TextView) form.findViewById(R.id.tv_displaynote)).getCurrentTextColor());
        ((EditText) form.findViewById(R.id.et_number)).setText("CP100200");
        ((Spinner) form.findViewById(R.id.spin_optional)).setSelection(1);
        form.findViewById(R.id.tv_check_bill).performClick();
        StandIn.waitFor(() -> text(form, R.id.et_amount).equals("1240.50"));
        // For this user, bt_recharge opens PinPasswordMatcher. passPin passes it with 1357 and
        // returns the result to the form, which then pays and finishes.
        passPin(form, R.id.bt_recharge, "1357");
        StandIn.waitFor(form::isFinishing);
        assertEquals("Recharge of ₹1240.50 to CP100200 is successful", ShadowToast.getTextOfLatestToast());
        // The first recharge stored on the server names the provider the form was opened for, City
        // Power.
        assertEquals("City Power", server.user("9123456780").getAsJsonArray("recharges").get(0).getAsJsonObject().get("OpName").getAsString());

        // The home menu item of a form starts MainActivity.
        SecondRechargeActivity again = form("electricity", 1);
        shadowOf(again).clickMenuItem(R.id.action_home);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dthCustomerInfoAndAChosenDthPlanFillTheAmount() {
        start("9876543210", "retail@123");
        SecondRechargeActivity form = form("dth", 0);
        ((EditText) form.findViewById(R.id.et_number)).setText("3012345678");
        // Customer info for 3012345678 fills 250 into the amount and shows the customer's name as
        // the dialog title.
        form.findViewById(R.id.tvCustomerInfo).performClick();
        StandIn.waitFor(() -> text(form, R.id.et_amount).equals("250"));
        assertEquals("Ravi Kumar", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());

        // Browsing plans starts DthPlanScreen with OpRefOp set to "25" for this provider.
        form.findViewById(R.id.tv_browse_plan).performClick();
        Intent browse = shadowOf(form).getNextStartedActivity();
        assertEquals("25", browse.getStringExtra("OpRefOp"));
        DthPlanScreen plans = Robolectric.buildActivity(DthPlanScreen.class, browse).setup().get();
        TabLayout tabs = plans.findViewById(R.id.tabs);
        // The tabs appear once the plans arrive, and the second tab, Premium, holds a single plan.
        StandIn.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Premium", tabs.getTabAt(1).getText().toString());
        ViewPager pager = plans.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem returns the fragment the pager already holds for page 1. Detaching and
        // attaching it recreates its view, and the rebuilt list must still show its one plan.
        Fragment premium = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        plans.getSupportFragmentManager().beginTransaction().detach(premium).commitNow(); // its page scrolled away and back
        plans.getSupportFragmentManager().beginTransaction().attach(premium).commitNow();
        assertEquals(1, ((RecyclerView) premium.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Tapping the plan finishes the plan screen, and the form's amount reads 550 even though
        // the test hands no result back to it.
        row(premium.getView().findViewById(R.id.recycler_view), 0).performClick();
        assertTrue(plans.isFinishing());
        assertEquals("550", text(form, R.id.et_amount));
    }
}
