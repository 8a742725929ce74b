/*
 * Drives the user list that MainActivity's menu items open, logging in as different accounts, and
 * checks the rows, the search filter and the screens that a row's buttons start. users() opens the
 * list and keeps its controller in open, so a later call in the same test, and leave() after each
 * test, tear the previous list down before another exists. Helpers such as start, row, dialogText,
 * wallet, fromGallery and fromCamera are inherited from ProfileFlow. Some tests follow a row into
 * MoneyTransfer or ActivateDevice and then check the wallets or the server state afterwards.
 */
package com.melvevia.roundpay.Activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.StandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserListTest extends ProfileFlow {

    /**
     * The list screen opened last, or null until users() first runs. Holding the controller lets
     * users() and leave() pause, stop and destroy it in that order.
     */
    private ActivityController<UserList> open;

    /**
     * Destroys the list left open by the last users() call, if there is one, so no UserList
     * outlives its test.
     */
    @After
    public void leave() {
        if (open != null) {
            open.pause().stop().destroy();
        }
    }

    /** The users as the main menu's item opens them (after leaving the ones open), once they are listed. */
    private RecyclerView users(MainActivity main, int item) {
        // A second call in one test, as in the FOS test that logs in again, first takes down the
        // earlier list so only one UserList is live at a time.
        if (open != null) {
            open.pause().stop().destroy();
        }
        // Robolectric only records the intent that the menu click starts and does not launch it,
        // so the next line builds UserList from that recorded intent.
        shadowOf(main).clickMenuItem(item);
        open = Robolectric.buildActivity(UserList.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView list = open.get().findViewById(R.id.recycler_view);
        // Polls until UserList has set an adapter; a count or row read before that would hit a
        // null adapter.
        StandIn.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The list's context is the UserList activity, so this returns and removes the next intent
     * that activity started, or null if it started none.
     */
    private static Intent opened(RecyclerView list) {
        return shadowOf((UserList) list.getContext()).getNextStartedActivity();
    }

    /**
     * As the distributor, the users item lists two rows. The first shows name, mobile and balance
     * and hides its device and password buttons, while the second shows the device button. A
     * search then leaves one match, whose fund transfer button starts MoneyTransfer with type
     * money_transfer and page 1.
     */
    @Test
    public void theDownlineIsListedFoundAndOpensTheFundTransfer() {
        RecyclerView list = users(start("9123456780", "dist@123"), R.id.action_users);
        assertEquals(2, list.getAdapter().getItemCount());
        View asha = row(list, 0);
        assertEquals("Asha Retail 9876543210 1000.00", text(asha, R.id.retailer_name) + " " + text(asha, R.id.mobile_number)
                + " " + text(asha, R.id.current_balance));
        assertEquals(View.GONE, asha.findViewById(R.id.ll_mapdevice).getVisibility());
        assertEquals(View.GONE, asha.findViewById(R.id.ll_ResetPass).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ll_mapdevice).getVisibility());

        ((EditText) ((UserList) list.getContext()).findViewById(R.id.et_search)).setText("bina");
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.fundTrasfer).performClick();
        Intent transfer = opened(list);
        assertEquals(MoneyTransfer.class.getName(), transfer.getComponent().getClassName());
        assertEquals("money_transfer 9812345678 1", transfer.getStringExtra("type") + " " + transfer.getStringExtra("retailernumber")
                + " " + transfer.getStringExtra("page"));
    }

    /**
     * The distributor resets the FOS user's password from the FOS list, and the new password read
     * back from the server logs that user in. The FOS user's own list has two retailers, and a
     * transfer of 50 to the second one leaves the wallets at 150.00 and 350.00.
     */
    @Test
    public void aFosPasswordIsResetAndAFosSeesTheRetailersItServes() {
        RecyclerView list = users(start("9123456780", "dist@123"), R.id.action_fos);
        View farid = row(list, 0);
        assertEquals("Farid FOS", text(farid, R.id.retailer_name));
        farid.findViewById(R.id.ll_ResetPass).performClick();
        assertEquals("The password of Farid FOS is reset; the new one is sent to 9988776655 by SMS", dialogText());
        // The new password exists only in the server's record, so it is read there and checked to
        // differ from the old one before it is used to log in.
        String password = server.user("9988776655").get("password").getAsString();
        assertNotEquals("fos@123", password);

        // users() destroys the distributor's list before opening the FOS user's list.
        list = users(start("9988776655", password), R.id.action_users);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.fundTrasfer).performClick();
        Intent transfer = opened(list);
        // Opened from the FOS user's list, the transfer carries page 2, whereas the distributor's
        // list gave page 1.
        assertEquals("9812345678 2", transfer.getStringExtra("retailernumber") + " " + transfer.getStringExtra("page"));
        // The started intent is only recorded, so the test builds MoneyTransfer from it and fills
        // in the number and amount itself.
        MoneyTransfer screen = Robolectric.buildActivity(MoneyTransfer.class, transfer).setup().get();
        ((EditText) screen.findViewById(R.id.et_number)).setText("9812345678");
        ((EditText) screen.findViewById(R.id.et_amount)).setText("50");
        screen.findViewById(R.id.bt_fund_transfer).performClick();
        assertEquals("₹50.00 is transferred to Bina Store", dialogText());
        assertEquals("150.00 350.00", wallet("9988776655") + " " + wallet("9812345678"));
    }

    /**
     * The second row's device button starts ActivateDevice with that row's mobile as UId. The
     * activate button stays disabled with a device chosen but no plan, and becomes enabled once a
     * plan is picked and its detail and cost show. The activation is stored on the server's second
     * device with the assignee and plan ids, and a fresh list hides that row's device button.
     */
    @Test
    public void aDeviceIsActivatedForADownlineUserOnlyWithAPlan() throws IOException {
        MainActivity main = start("9123456780", "dist@123");
        RecyclerView list = users(main, R.id.action_users);
        row(list, 1).findViewById(R.id.ll_mapdevice).performClick();
        Intent map = opened(list);
        assertEquals("9812345678", map.getStringExtra("UId"));
        ActivateDevice activate = Robolectric.buildActivity(ActivateDevice.class, map).setup().get();
        Spinner devices = activate.findViewById(R.id.spin_device), plans = activate.findViewById(R.id.spin_plan);
        // Both spinners fill from replies, so the test waits for three entries in each before
        // reading the entries at position 1.
        StandIn.waitFor(() -> devices.getAdapter().getCount() == 3 && plans.getAdapter().getCount() == 3);
        assertEquals("PP000418", devices.getItemAtPosition(1));
        assertEquals("Basic", plans.getItemAtPosition(1));

        // fields and values pair up by index, so the two arrays must keep the same length and
        // order.
        int[] fields = {R.id.et_bank, R.id.et_branch, R.id.et_acc_no, R.id.et_acc_holder_name, R.id.et_ifsc, R.id.et_pan_no,
                R.id.et_adhar_no, R.id.et_permanent_address, R.id.et_pin, R.id.et_city, R.id.et_state};
        String[] values = {"Canara Bank", "Mysuru Main", "10033344455", "Bina Shetty", "CNRB0000601", "CDEPS3456M", "567890123456",
                "8 Temple Road, Mysuru", "570001", "Mysuru", "Karnataka"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activate.findViewById(fields[i])).setText(values[i]);
        }
        Gallery.inCloud = true; // the PAN's picture has no file on the phone
        fromGallery(activate, activate.findViewById(R.id.rl_add_pan_img));
        assertEquals("content", fromCamera(activate, activate.findViewById(R.id.rl_add_adhar_img)).getScheme()); // a file address handed to the camera app throws
        devices.setSelection(1);
        // A spinner's selection reaches its listener through the main looper, so the button state
        // is read only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        View button = activate.findViewById(R.id.bt_activate_device);
        assertFalse(button.isEnabled());

        plans.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activate.findViewById(R.id.ll_plan_detail).getVisibility());
        assertEquals("2500", ((TextView) activate.findViewById(R.id.tv_ret_device_cost)).getText().toString());
        assertTrue(button.isEnabled());
        button.performClick();
        assertEquals("Device PP000418 is activated for Bina Store on the Basic plan", dialogText());
        // Reads the second entry of the server's mposDevices array, whose AssignedTo must be the
        // retailer's mobile and whose PlansId must be the string checked here.
        assertEquals("9812345678 1,11", server.state.getAsJsonArray("mposDevices").get(1).getAsJsonObject().get("AssignedTo").getAsString()
                + " " + server.state.getAsJsonArray("mposDevices").get(1).getAsJsonObject().get("PlansId").getAsString());
        // users() destroys the current list and reopens it, so the row reflects the activation.
        assertEquals(View.GONE, row(users(main, R.id.action_users), 1).findViewById(R.id.ll_mapdevice).getVisibility());
    }
}
