package com.melvevia.roundpay;

import android.os.Looper;

import com.melvevia.roundpay.Util.ApplicationConstant;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server for a test, points the app at it, and waits for its replies. */
public final class StandIn {

    private StandIn() {
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer(0).start();
        ApplicationConstant.INSTANCE.baseUrl = "http://localhost:" + server.port() + "/";
        return server;
    }

    /** Runs the main looper until done holds (replies arrive from OkHttp's threads). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply in time");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
