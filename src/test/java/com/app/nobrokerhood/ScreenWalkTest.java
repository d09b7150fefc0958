/*
 * Walks the way in from the launcher through sign-in and OTP to home, its tiles and tabs, by
 * dispatching real touch events at control centres. open builds each screen, idles the main
 * looper, then runs controlsTakeTouch. That check records in the static faults set any clicked
 * control that is zero-sized, outside the window or covered at its centre. reached mirrors touch
 * dispatch to find the view a point lands on, and takes accepts the control, a descendant or an
 * ancestor. touch fails at once, while faults are asserted together at the end. The static screen
 * field labels each fault and must be set before controlsTakeTouch runs.
 */
package com.app.nobrokerhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.activities.HomeActivity;
import com.app.nobrokerhood.activities.StartFlow;
import com.app.nobrokerhood.facilities.ui.FacilityBookingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The way in from the start, by touch, on a phone of 360 by 740 dp: launcher, onboarding, sign-in, OTP, home, its tabs
 * and tiles. Each tap lands on its control, and each control that a screen on the way shows has a size, lies on the
 * screen and takes a tap at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void walkFromTheStartByTouch() throws Exception {
        BackendServer server = StartFlow.server();
        String phone = "9876543210";
        // Any code already stored for this phone is removed, so the await below can only return a
        // code sent during this walk.
        server.table("otp").remove(phone);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity yields the launcher activity; the walk assumes the manifest has one.
        android.content.pm.ActivityInfo first = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo;
        launcher.setClassName(first.packageName, first.name);
        // The launcher screen must start onboarding by itself, with no tap.
        Activity onboarding = next(open(launcher));
        touch(onboarding.findViewById(R.id.getStartedButton));
        Activity signIn = next(onboarding);
        StartFlow.type(signIn, R.id.et_username, phone);
        touch(signIn.findViewById(R.id.txt_send_otp));
        Activity otp = next(signIn);
        StartFlow.type(otp, R.id.otp_input, String.valueOf(StartFlow.await(() -> server.table("otp").get(phone))));
        touch(otp.findViewById(R.id.otp_verify_button));
        HomeActivity home = (HomeActivity) next(otp);
        // Each tile must open a screen, and open checks that screen. It is then finished, so home
        // is the screen holding the next tile.
        for (String tile : new String[]{"Visitors", "Notify gate", "Helpdesk", "Amenities", "Payments", "Daily help"}) {
            // await retries find until home has built the tile from the server's replies.
            touch(StartFlow.await(() -> FacilityBookingTest.find(home.getWindow().getDecorView(), tile)));
            next(home).finish();
        }
        for (String tab : new String[]{"Community", "Chats", "Profile", "More"}) {
            for (int i = 0; i < home.bottomNavigationView.getMenu().size(); i++) {
                // contentEquals compares with the menu item's CharSequence title; the tap goes to
                // the item's view, found by its item id.
                if (tab.contentEquals(home.bottomNavigationView.getMenu().getItem(i).getTitle())) {
                    touch(home.bottomNavigationView.findViewById(home.bottomNavigationView.getMenu().getItem(i).getItemId()));
                }
            }
            // Tabs are not opened through open, so the fault label is set here before checking.
            screen = "tab " + tab;
            // The selected item's title must equal the tab name, which proves the tap switched
            // tabs.
            assertEquals(tab, home.bottomNavigationView.getMenu().findItem(home.bottomNavigationView.getSelectedItemId()).getTitle().toString());
            controlsTakeTouch(home.getWindow().getDecorView(), home.getWindow().getDecorView());
        }
        // Joining an empty set gives "", so this passes only with no faults and otherwise lists
        // every one.
        assertEquals("", String.join("\n", faults));
    }

    /**
     * LinkedHashSet keeps faults in the order found and drops repeats of the same text.
     */
    private static final java.util.Set<String> faults = new java.util.LinkedHashSet<>();
    /**
     * Only the label that fault puts before each message.
     */
    private static String screen;

    /** Notes a fault of the screen on the way, so that the walk shows all of them at its end. */
    private static void fault(boolean fine, String fault) {
        if (!fine) faults.add(screen + ": " + fault);
    }

    /** Opens the screen as the phone would and checks its controls once it has taken the stand-in's replies. */
    private static Activity open(Intent intent) throws Exception {
        // This local screen hides the static field of the same name, which is why the next
        // assignment qualifies it with the class.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 100; i++) { // the replies come on other threads
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ScreenWalkTest.screen = screen.getClass().getSimpleName();
        controlsTakeTouch(screen.getWindow().getDecorView(), screen.getWindow().getDecorView());
        return screen;
    }

    private static Activity next(Activity from) throws Exception {
        Intent started = StartFlow.nextStarted(from);
        // Fails at once, naming the screen that started nothing, since no later step could run.
        assertTrue(from.getClass().getSimpleName() + " started no screen", started != null);
        return open(started);
    }

    /** A tap at the control's centre, as the finger gives it: it must reach the control. */
    private static void touch(View control) throws InterruptedException {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // Window coordinates of the centre; a control at (100, 200) sized 80 by 40 is tapped at
        // (140, 220).
        int x = at[0] + control.getWidth() / 2, y = at[1] + control.getHeight() / 2;
        View root = control.getRootView();
        View reached = reached(root, x, y);
        // Dispatch is checked before tapping, so a tap landing elsewhere fails with both views
        // named.
        assertTrue(describe(control) + " is not reached by a tap at its centre (" + describe(reached) + " is)", takes(control, reached));
        Thread.sleep(450); // the app's buttons ignore taps in their first 400 ms
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same point, 50 ms apart, are sent to the root so they pass through
        // normal touch dispatch.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Click handlers post to the main looper; idling runs them before touch returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Each shown control has a size; outside a scrolling list it lies on the screen and takes a tap at its centre. */
    private static void controlsTakeTouch(View view, View root) {
        // Hidden subtrees are not checked.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only views with click listeners count as controls; their children are checked either
        // way.
        if (view.hasOnClickListeners()) {
            fault(view.getWidth() > 0 && view.getHeight() > 0, describe(view) + " is 0 px");
            // Inside a scrolling container an off-screen position is normal, so only the size is
            // checked there.
            if (!scrolls(view)) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                // The whole control must fit within the root's width and height in window
                // coordinates.
                fault(at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight(),
                        describe(view) + " is off the screen");
                View reached = reached(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
                fault(takes(view, reached), describe(view) + " is covered by " + describe(reached));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) controlsTakeTouch(((ViewGroup) view).getChildAt(i), root);
        }
    }

    /** The view that a tap at this point reaches: the topmost clickable view under it, as touch dispatch finds it. */
    private static View reached(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Right and bottom edges are exclusive; an invisible view or a point outside the bounds
        // yields null.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            // Children go from last to first because later children draw on top, as in touch
            // dispatch.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View reached = reached(((ViewGroup) view).getChildAt(i), x, y);
                if (reached != null) return reached;
            }
        }
        // If no child took the point, this view takes it only when clickable; otherwise null lets
        // the parent try its other children and then itself.
        return view.isClickable() ? view : null;
    }

    /** Whether the view that a tap reached is the control, or a part of it, or the clickable row that holds it. */
    private static boolean takes(View control, View reached) {
        // Either direction passes: a clickable part inside the control, or a clickable row that
        // contains it.
        return reached != null && (within(reached, control) || within(control, reached));
    }

    private static boolean scrolls(View view) {
        // The walk stops at the first parent that is not a View, i.e. the top of the hierarchy.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof HorizontalScrollView
                    || parent instanceof RecyclerView || parent instanceof AbsListView || parent.getClass().getName().contains("ViewPager")) return true;
        }
        return false;
    }

    private static boolean within(View view, View ancestor) {
        // The view counts as within itself.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) if (v == ancestor) return true;
        return false;
    }

    private static String describe(View view) {
        if (view == null) return "nothing";
        // A view without a resource id is described by its parent chain, such as "ImageView in
        // FrameLayout #row"; this can recurse up to the root.
        String id = view.getId() == View.NO_ID || (view.getId() >>> 24) == 0 ? (view.getParent() instanceof View ? " in " + describe((View) view.getParent()) : "")
                : " #" + view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + id + (view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "");
    }
}
