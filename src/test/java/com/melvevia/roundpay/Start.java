/*
 * Runs the app from its launcher activity under Robolectric's paused clock, moving from screen to
 * screen by building whichever activity the previous one started. Each screen passes through show,
 * which idles, lays the window out at 720x1280, prints its visible texts depth-first and draws it
 * to a PNG. The login step waits for one of three outcomes: the form finishes, an OTP field
 * appears, or an alert dialog opens. It enters the OTP when one is asked for. On the main activity
 * it waits for the Home videos and the first banner image before taking the picture. The server is
 * stopped in finally, even when a step fails.
 */
package com.melvevia.roundpay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevia.roundpay.Fragments.Home;
import com.melvevia.roundpay.Splash.Splash;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the stand-in server where ApplicationConstant.baseUrl points,
 * launches the launcher activity under Robolectric and follows the app's own route, printing the
 * visible texts of each screen it reaches and writing a PNG of it to target/start/.
 * It logs in (a user of the stand-in's data, or -Dlogin=mobile:password) and shows the main screen with
 * the Home dashboard.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws IOException {
        // Unlike StandIn.start, this uses a fixed port and does not change baseUrl here.
        StubServer server = new StubServer(8780).start();
        try {
            Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
            show(splash, "splash");
            // The clock is advanced only after the splash has stored a value under the Match
            // preference key. Otherwise the delayed launch could run before that reply.
            StandIn.waitFor(() -> new Preferences(splash).get(ApplicationConstant.INSTANCE.Match) != null);
            // Moves the paused clock past the splash delay, so the splash's delayed post starts
            // the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.SPLASH_TIME));
            Intent route = shadowOf(splash).getNextStartedActivity();
            // Cleared so later lookups on this shadow do not return the same route again.
            shadowOf(splash).clearNextStartedActivities();
            Activity next = Robolectric.buildActivity(classOf(route)).setup().get();
            show(next, "login");
            String login = System.getProperty("login", "9876543210:retail@123");
            if (next.findViewById(R.id.btn_login) != null) {
                // Splits at the first colon, so "a:b:c" gives mobile "a" and password "b:c". A
                // value without a colon makes substring(0, -1) throw
                // StringIndexOutOfBoundsException.
                String mobile = login.substring(0, login.indexOf(':'));
                ((EditText) next.findViewById(R.id.et_mobile)).setText(mobile);
                ((EditText) next.findViewById(R.id.et_password)).setText(login.substring(login.indexOf(':') + 1));
                next.findViewById(R.id.btn_login).performClick();
                final Activity form = next;
                View otp = form.findViewById(R.id.et_otp);
                StandIn.waitFor(() -> form.isFinishing() || otp.getVisibility() == View.VISIBLE
                        || ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
                // The OTP is read from the server's record for this mobile, and the login button
                // is clicked a second time to submit it.
                if (otp.getVisibility() == View.VISIBLE) { // the login OTP, as the SMS the stand-in printed gives it
                    ((EditText) otp).setText(server.user(mobile).get("sentOtp").getAsString());
                    form.findViewById(R.id.btn_login).performClick();
                }
                Intent main = shadowOf(form).getNextStartedActivity();
                // If the form started nothing, for example after an error dialog, the form itself
                // is pictured under the name "main".
                next = main == null ? form : Robolectric.buildActivity(classOf(main)).setup().get();
                if (next instanceof MainActivity) {
                    Home home = (Home) ((MainActivity) next).getSupportFragmentManager().findFragmentById(R.id.container);
                    // Waits for the video list and for the first banner's image to be loaded, so
                    // the picture does not show empty slots.
                    StandIn.waitFor(() -> home.llVideos.getChildCount() > 0);
                    ViewGroup banners = home.getView().findViewById(R.id.pager);
                    StandIn.waitFor(() -> banners.getChildCount() > 0
                            && ((ImageView) banners.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);
                }
                show(next, "main");
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        // The 500 ms of virtual time lets posted work and short animations finish before
        // measuring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        // The window is not attached to a real display, so it is measured and laid out by hand to
        // fixed EXACTLY sizes that match the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + texts);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    private static void collect(View view, StringBuilder texts) {
        // Skips both INVISIBLE and GONE views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A non-empty text is printed as is, an empty field prints its hint in brackets, and a
            // view with neither prints nothing. EditTexts and Buttons are TextViews, so they are
            // included.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                texts.append("\n   ").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
