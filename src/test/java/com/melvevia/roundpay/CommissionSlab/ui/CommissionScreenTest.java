/*
 * Checks CommissionScreen as MainActivity's menu opens it: the slab list and its search, and then
 * the Self and Team sheets shown in a TeamCommisionDetail fragment. A retailer's recharge is
 * placed first so the sheets have a row, and a distributor's screen then shows that recharge under
 * Team. commission() waits for the Team button to be enabled before returning. sheet() idles the
 * looper so the fragment is attached before its rows are read.
 */
package com.melvevia.roundpay.CommissionSlab.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.melvevia.roundpay.Activities.RechargeFlow;
import com.melvevia.roundpay.Fragments.TeamCommisionDetail;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.StandIn;
import com.melvevia.roundpay.Util.UtilMethods;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CommissionScreenTest extends RechargeFlow {

    /** CommissionScreen as MainActivity's menu opens it, once the slab arrived. */
    private static CommissionScreen commission(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_commission);
        Intent intent = shadowOf(main).getNextStartedActivity();
        CommissionScreen screen = Robolectric.buildActivity(CommissionScreen.class, intent).setup().get();
        // The Team button being enabled is the signal that the slab has arrived; reading the list
        // earlier could find it empty.
        StandIn.waitFor(() -> screen.findViewById(R.id.bt_team).isEnabled());
        return screen;
    }

    /** Opens the Team or Self sheet and returns its rows. */
    private static RecyclerView sheet(CommissionScreen screen, int button) {
        screen.findViewById(button).performClick();
        // The fragment transaction runs on the main looper, so without idling, findFragmentByTag
        // could return null.
        shadowOf(Looper.getMainLooper()).idle();
        TeamCommisionDetail sheet = (TeamCommisionDetail) screen.getSupportFragmentManager().findFragmentByTag(CommissionScreen.DetailType);
        return sheet.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void theSlabIsFilteredAndTheSheetsShowTheCommissionOnOwnAndTeamRecharges() {
        MainActivity main = start("9876543210", "retail@123");
        // Places a recharge of 200 through UtilMethods, then waits until the server holds a
        // recharges entry for the retailer.
        UtilMethods.INSTANCE.afterLogintoPreviousWindow(main, "9876512345", "200", "1", "", false, "", "", "", "", "1", null);
        StandIn.waitFor(() -> server.user("9876543210").has("recharges"));
        CommissionScreen screen = commission(main);
        RecyclerView slab = screen.findViewById(R.id.recycler_view);
        assertEquals(3, slab.getAdapter().getItemCount());
        assertEquals("2.5%", ((TextView) row(slab, 0).findViewById(R.id.tv_req_commission)).getText().toString());
        assertEquals("Charge", ((TextView) row(slab, 2).findViewById(R.id.tv_Commssion_type)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // With submit false, the query still filters the slab down to one row.
        search.setQuery("nova", false);
        assertEquals(1, slab.getAdapter().getItemCount());

        RecyclerView self = sheet(screen, R.id.bt_self);
        // 5.00 is 2.5% of the 200 recharge placed above.
        assertEquals("5.00", ((TextView) row(self, 0).findViewById(R.id.tv_Commission)).getText().toString());
        assertEquals("Skyline Mobile", ((TextView) row(self, 0).findViewById(R.id.tv_OpratorName)).getText().toString());
        // The retailer's Team sheet has no adapter set on its list.
        assertNull(sheet(screen, R.id.bt_team).getAdapter());

        // Logging in as the distributor opens a second screen, and its Team sheet lists the
        // retailer's recharge under the recharged number.
        CommissionScreen team = commission(start("9123456780", "dist@123"));
        RecyclerView rows = sheet(team, R.id.bt_team);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("9876512345", ((TextView) row(rows, 0).findViewById(R.id.tv_MobileNo)).getText().toString());
    }
}
