/*
 * Gates the first screen on one version check. onCreate stores Version and commits it before
 * CheckVersion runs, because CheckVersion's callback reads Version back through a new Preferences.
 * The bus registration happens before that call, so the "version" reply is caught whether the
 * server answered or the call failed. The reply then schedules a single delayed jump. onDestroy
 * cancels the jump if the screen goes away before it runs.
 */
package com.melvevia.roundpay.Splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.melvevia.roundpay.Activities.Adapter.SplashSliderPagerAdapter;
import com.melvevia.roundpay.Login.Login;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: shows the slides, keeps the app's Version and the update gate Match (through
 * UtilMethods.CheckVersion), then opens MainActivity when a login is stored, else Login.
 */
public class Splash extends AppCompatActivity {

    /** How long the slides show after the version check answered. */
    public static final long SPLASH_TIME = 3000;

    /**
     * Asked for once, with request code 1; this screen does not react to the user's answers.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new SplashSliderPagerAdapter(this));

        Preferences pref = new Preferences(this);
        try {
            pref.set(ApplicationConstant.INSTANCE.Version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // An unreadable package name stores "", which CheckVersion can never match against the
            // server's version, so Match becomes "N".
            pref.set(ApplicationConstant.INSTANCE.Version, "");
        }
        // Seeds Max only on first launch; a value that is already stored is kept.
        if (pref.get(ApplicationConstant.INSTANCE.Max) == null) {
            pref.set(ApplicationConstant.INSTANCE.Max, "0");
        }
        pref.commit();

        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        GlobalBus.getBus().register(this);
        UtilMethods.INSTANCE.CheckVersion(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        // The Match value in getFrom is not read here, so the app moves on after a "Y" and after
        // an "N" alike.
        if (message.getMessage().equals("version")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isLoggedIn needs both the stored mobile and password; if either is missing,
                    // the user goes to Login.
                    Intent intent = new Intent(Splash.this, UtilMethods.INSTANCE.isLoggedIn(Splash.this) ? MainActivity.class : Login.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // finish removes the splash, so Back from the next screen does not return to
                    // it.
                    finish();
                }
            }, SPLASH_TIME);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending jump, so a splash closed during the delay never starts MainActivity
        // or Login.
        handler.removeCallbacksAndMessages(null);
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
