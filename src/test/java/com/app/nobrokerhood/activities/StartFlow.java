/*
 * Helpers shared by the Robolectric tests. They keep one BackendServer in a static field across
 * tests, poll while running the main looper as replies arrive on other threads, and perform small
 * user actions: a timed tap, typing, and OTP entry. Tests reach server() through their sign-in
 * helpers, then drive screens and use await on both screen state and server tables. The static
 * state of FileProvider and EventBus is reset by reflection so that earlier tests do not leak into
 * later ones.
 */
package com.app.nobrokerhood.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;
import java.util.function.Supplier;

import server.BackendServer;

/**
 * The backend stand-in, started once for all tests (the app reads its address once), and the steps
 * that the sign-in tests share.
 */
public final class StartFlow {
    /**
     * Reused across tests; it is replaced only when it is absent or stopped.
     */
    private static BackendServer server;

    /**
     * Synchronized so that concurrent callers share one started server. Every call clears the
     * FileProvider cache, not only the first call, so each test that calls server() starts with an
     * empty cache.
     */
    public static synchronized BackendServer server() throws IOException {
        if (server == null || server.isStopped()) {
            server = BackendServer.start(0);
        }
        // FileProvider keeps each authority's folders statically from the first test that shared a file; each test's differ
        try {
            // If the field cannot be found, the lookup throws and the test stops with an
            // AssertionError rather than running with the old cache.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Runs the main looper until the activity starts another one (replies come on other threads). */
    public static Intent nextStarted(Activity activity) {
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The loop ends only once both limits have passed: at least 1000 rounds and at least 30 s. At
     * 10 ms of sleep plus work per round, 1000 rounds take about 10 s, so the deadline usually
     * decides. On a machine slow enough that 1000 rounds exceed 30 s, the count decides. It
     * returns null when time runs out, not an exception.
     */
    public static <T> T await(Supplier<T> value) {
        long deadline = System.currentTimeMillis() + 30000; // a loaded machine can take long over one reply
        for (int i = 0; i < 1000 || System.currentTimeMillis() < deadline; i++) {
            // Idling the main looper each round lets callbacks posted for replies run before the
            // value is checked.
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    /** Taps a control a moment after it appeared, as a user would: the app's buttons ignore taps in their first 400 ms. */
    public static void tap(View control) {
        try {
            // 450 ms lands just past the 400 ms window in which the app's buttons ignore taps.
            Thread.sleep(450);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        control.performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the OTP the server sent to the phone, as the user reads it from the SMS, and verifies it. */
    public static void enterOtp(Activity otpScreen, String phone) throws IOException {
        BackendServer backend = server();
        // Waits until the server's otp table holds an entry for this phone.
        String otp = (String) await(() -> backend.table("otp").get(phone));
        type(otpScreen, com.app.nobrokerhood.R.id.otp_input, otp);
        otpScreen.findViewById(com.app.nobrokerhood.R.id.otp_verify_button).performClick();
    }

    /** A new default event bus: screens of earlier tests stay subscribed to the old one, and would answer this test's events too. */
    public static void newEventBus() throws ReflectiveOperationException {
        // Clearing the static default instance makes the next EventBus.getDefault() build a fresh
        // bus.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    private StartFlow() {
    }
}
