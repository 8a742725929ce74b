/*
 * Drives the profile screen of a logged-in main activity under Robolectric against a local server
 * whose JSON state the tests read back. Each test first assigns main through the inherited
 * start(...), then opens the screen through profile(), which commits the fragment and waits for
 * its lists to fill. The tests then type into fields or pick from spinners, and check that
 * validation errors gate the update buttons. saved() reads that one user's record from the server
 * state, so it shows only what an update click has already sent. Reopening the screen afterwards
 * checks that the app reads the saved values back.
 */
package com.melvevia.roundpay.Fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvevia.roundpay.Activities.BankListScreen;
import com.melvevia.roundpay.Activities.ProfileFlow;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.StandIn;
import com.melvevia.roundpay.Util.ApplicationConstant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateProfileTest extends ProfileFlow {

    /**
     * Assigned by each test from start(...) before profile() is called, since profile() clicks
     * this activity's menu.
     */
    private MainActivity main;

    /**
     * Runs before every test, so each one starts with the inherited fileAddressesThrow() already
     * applied.
     */
    @Before
    public void asOnAndroid7() {
        fileAddressesThrow();
    }

    /** The profile as the main menu opens it, once its lists, its values and the areas of its pincode are in. */
    private View profile() {
        shadowOf(main).clickMenuItem(R.id.action_profile);
        // Idling the main looper lets the fragment transaction started by the menu click commit,
        // so the container holds the profile fragment on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        View view = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // The first area entry is a placeholder, so a count above one means real areas have
        // arrived. Returning earlier would let the assertions read spinners that are only half
        // filled.
        StandIn.waitFor(() -> ((Spinner) view.findViewById(R.id.spin_select_area)).getAdapter().getCount() > 1);
        return view;
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * setText runs the field's text watchers at once, which is why the tests can check validation
     * errors and button states right after typing.
     */
    private static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    private static Object selected(View view, int id) {
        return ((Spinner) view.findViewById(id)).getSelectedItem();
    }

    /**
     * If the server has no profile under this key, getAsJsonObject returns null and the caller's
     * get throws NullPointerException.
     */
    private JsonObject saved() {
        return server.state.getAsJsonObject("profiles").getAsJsonObject("9876543210");
    }

    @Test
    public void theProfileLoadsWithItsListsAndAnOutletUpdateIsReadBack() throws IOException {
        main = start("9876543210", "retail@123");
        View profile = profile();
        assertEquals("Asha", text(profile, R.id.et_first_name));
        assertEquals("Mobile shop", selected(profile, R.id.spin_shop_type));
        assertEquals("Maharashtra", selected(profile, R.id.spin_select_state));
        assertEquals(3, ((Spinner) profile.findViewById(R.id.spin_select_district)).getCount());
        assertEquals("Pune", selected(profile, R.id.spin_select_district));
        assertEquals("Shivajinagar", selected(profile, R.id.spin_select_area));
        assertEquals("Urban", selected(profile, R.id.spin_select_location));
        assertEquals("Graduate", selected(profile, R.id.spin_qualification));
        assertTrue(((RadioButton) profile.findViewById(R.id.radio_enable)).isChecked());

        // The bank header shows the bank section and hides the personal one. Clicking the personal
        // header afterwards brings the personal fields back for the steps below.
        profile.findViewById(R.id.ll_bank_detail).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bank_detail).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.personal_detail).getVisibility());
        profile.findViewById(R.id.ll_persoanl_detail).performClick();

        profile.findViewById(R.id.et_dob).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 is January, and the field shows "05 January 1991".
        date.updateDate(1991, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05 January 1991", text(profile, R.id.et_dob));

        View update = profile.findViewById(R.id.bt_update_outlet);
        // The outlet button stays disabled until a picture is chosen. The picture goes to the
        // profile image and leaves the PAN label empty.
        assertFalse(update.isEnabled());
        fromGallery(main, profile.findViewById(R.id.rl_image));
        assertTrue(update.isEnabled());
        assertEquals("", text(profile, R.id.tv_pan_image));
        // A single space counts as an empty last name: the button is disabled again and the field
        // shows its error.
        type(profile, R.id.et_last_name, " ");
        assertFalse(update.isEnabled());
        assertEquals(main.getString(R.string.err_msg_second_name), ((TextInputLayout) profile.findViewById(R.id.til_last_name)).getError());
        type(profile, R.id.et_last_name, "Patil");
        type(profile, R.id.et_outlet_name, "Asha Mobiles");
        assertTrue(update.isEnabled());
        update.performClick();
        assertEquals("Outlet details are updated", dialogText());
        assertEquals("../Img/Profile/OT1001.jpg", saved().get("ProfilePic").getAsString());

        // Reopening the screen reloads everything from the server, so these values prove the
        // update was stored, not just kept in the views.
        profile = profile();
        assertEquals("Asha Mobiles", text(profile, R.id.et_outlet_name));
        assertEquals("05 January 1991", text(profile, R.id.et_dob));
        assertEquals("Pune", selected(profile, R.id.spin_select_district));
        assertTrue(((RadioButton) profile.findViewById(R.id.radio_enable)).isChecked());
    }

    @Test
    public void theAreasFollowThePincode() {
        main = start("9876543210", "retail@123");
        View profile = profile();
        Spinner areas = profile.findViewById(R.id.spin_select_area);
        // Five digits is an invalid pincode: the field shows an error and the area row stays
        // hidden.
        type(profile, R.id.et_pincode, "41103");
        assertEquals(main.getString(R.string.err_msg_pincode), ((TextInputLayout) profile.findViewById(R.id.til_pincode)).getError());
        assertEquals(View.GONE, profile.findViewById(R.id.rl_area).getVisibility());

        type(profile, R.id.et_pincode, "411038");
        // A valid pincode loads three entries. Entry 0 is the "Select Area" placeholder and stays
        // selected, and entry 1 is the first real area.
        StandIn.waitFor(() -> areas.getAdapter().getCount() == 3);
        assertEquals("Kothrud", areas.getItemAtPosition(1));
        assertEquals("Select Area", areas.getSelectedItem());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rl_area).getVisibility());

        // A well-formed pincode that the server does not know produces an error dialog instead of
        // an area list.
        type(profile, R.id.et_pincode, "999999");
        assertEquals("No area found for pincode 999999", dialogText());
    }

    @Test
    public void aUserWithNoSavedProfileGetsTheDistrictsAndAreasOfWhatHePicks() {
        main = start("9812345678", "bina@123");
        shadowOf(main).clickMenuItem(R.id.action_profile);
        shadowOf(Looper.getMainLooper()).idle();
        View profile = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        Spinner states = profile.findViewById(R.id.spin_select_state);
        StandIn.waitFor(() -> states.getAdapter().getCount() > 1);
        // Picking the third state and idling runs the selection listener, which fills the district
        // spinner with three entries.
        states.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((Spinner) profile.findViewById(R.id.spin_select_district)).getAdapter().getCount());
        Spinner areas = profile.findViewById(R.id.spin_select_area);
        type(profile, R.id.et_pincode, "570001");
        StandIn.waitFor(() -> areas.getAdapter().getCount() == 3);
        assertEquals("Select Area", areas.getSelectedItem());
    }

    @Test
    public void theBankDetailsTakeTheBankPickedFromTheList() {
        main = start("9876543210", "retail@123");
        View profile = profile();
        profile.findViewById(R.id.ll_bank_detail).performClick();
        profile.findViewById(R.id.et_bank).performClick();
        // Clicking the bank field starts the bank list for a result. The test builds that activity
        // from the recorded intent, clicks its first row, and hands the result code and intent
        // back to main itself, because Robolectric does not route results between activities.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        BankListScreen banks = Robolectric.buildActivity(BankListScreen.class, pick.intent).setup().get();
        ListView list = banks.findViewById(R.id.bank_list);
        StandIn.waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        shadowOf(main).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("State Bank", text(profile, R.id.et_bank));
        assertEquals("SBIN", text(profile, R.id.et_ifsc));
        // The picked bank also fills the IFSC field and locks it against editing.
        assertFalse(profile.findViewById(R.id.et_ifsc).isEnabled());

        type(profile, R.id.et_branch, "Pune Main");
        profile.findViewById(R.id.bt_update_bank).performClick();
        assertEquals("Bank details are updated", dialogText());
        // The three saved fields are joined with spaces so one assertion checks them all.
        assertEquals("State Bank Pune Main SBIN", saved().get("Bank").getAsString() + " " + saved().get("Branch").getAsString()
                + " " + saved().get("IFSC").getAsString());
    }

    @Test
    public void theDocumentsAreUploadedOnceThePanAadhaarAndShopPicturesAreThere() throws IOException {
        main = start("9876543210", "retail@123");
        View profile = profile();
        profile.findViewById(R.id.ll_documentation).performClick();
        View upload = profile.findViewById(R.id.bt_update_document);
        // Set before the PAN pick, so this gallery picture comes without a local file and the app
        // has to fetch it.
        ProfileFlow.Gallery.inCloud = true; // the PAN's picture has no file on the phone
        fromGallery(main, profile.findViewById(R.id.rl_pan_no));
        assertTrue(text(profile, R.id.tv_pan_image).endsWith(".jpg"));
        fromCamera(main, profile.findViewById(R.id.rl_adhar_image));
        // With PAN and Aadhaar pictures but no shop picture, upload stays disabled. It is enabled
        // only after the third picture.
        assertFalse(upload.isEnabled());
        fromGallery(main, profile.findViewById(R.id.rl_shop_image));
        assertTrue(upload.isEnabled());
        upload.performClick();
        assertEquals("Documents are uploaded", dialogText());
        for (String sent : new String[]{"/Pan/OT1001.jpg", "/Aadhar/OT1001.jpg"}) { // the gallery's and the camera's photo, upright
            // Each uploaded image is fetched back from the server. Both must be 30 wide and 40
            // high, which shows they were sent upright whatever their source.
            BufferedImage image = ImageIO.read(new URL("http://localhost:" + server.port() + sent));
            assertEquals("30x40", image.getWidth() + "x" + image.getHeight());
        }

        profile = profile();
        // After a reload, the PAN label shows the base URL plus the stored path. The GST label
        // stays empty because no GST picture was uploaded.
        assertEquals(ApplicationConstant.INSTANCE.baseUrl + "/Img/Pan/OT1001.jpg", text(profile, R.id.tv_pan_image));
        assertEquals("", text(profile, R.id.tv_gst_image));
    }
}
