/*
 * Runs the app screen by screen from a chosen start and reports what each one shows. firstIntent
 * picks the manifest's launcher, or signs in through the OTP screen and builds an intent for the
 * -Dscreen class. The loop in start builds each activity and lets settle drain the main looper. It
 * then prints the view tree via print and idName, writes a PNG via save, and follows the next
 * started activity. When a screen starts nothing, act plays the user's input on the sign-in
 * screens and the loop follows what that input starts. One BackendServer from StartFlow.server()
 * serves act and firstIntent and is stopped at the end.
 */
package com.app.nobrokerhood;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.app.nobrokerhood.activities.StartFlow;

import server.BackendServer;

/**
 * The start command (README): opens the app as a phone would, under Robolectric, with the backend stand-in running.
 * It starts the manifest's launcher, or the screen named by -Dscreen=<activity class> with the extras of
 * -Dextras=key=value,key=value (signed in first), follows each screen that the app starts in turn (up to -Dsteps, 8 by
 * default), prints what each shows, view by view, and saves a screenshot of each under target/screens/. On the screens of
 * the start that wait for the user it acts as one: Get started, the phone number (-Dphone, a resident of the stand-in by
 * default), the OTP that the stand-in sent.
 * Run: mvn test -Dtest=AppStart [-Dscreen=...] [-Dextras=...] [-Dphone=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = StartFlow.server();
        try {
            Intent intent = firstIntent(server);
            // Integer.getInteger reads the system property and falls back to 8 when it is absent
            // or not a number; with -Dsteps=3 at most three screens are shown.
            int steps = Integer.getInteger("steps", 8);
            // The walk ends early as soon as a screen starts nothing, even after act.
            for (int step = 1; intent != null && step <= steps; step++) {
                // The activity class comes from the intent's component name; asSubclass throws
                // ClassCastException if that class is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() drives the activity through create, start, resume and visible, so the
                // views exist before printing.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                settle();
                Activity activity = controller.get();
                View root = activity.getWindow().getDecorView();
                System.out.println("== Screen " + step + ": " + type.getName());
                print(root, "  ");
                // Files are named by step and simple class name, for example 3-HomeActivity.png,
                // in -Dscreens.dir or target/screens.
                save(root, new File(System.getProperty("screens.dir", "target/screens"), step + "-" + type.getSimpleName() + ".png"));
                // Robolectric's getNextStartedActivity removes the intent it returns, so each
                // started screen is followed once.
                intent = shadowOf(activity).getNextStartedActivity();
                // act runs only when the screen started nothing by itself; when it returns true,
                // the screen its input started is followed next.
                if (intent == null && act(activity, server, true)) {
                    intent = StartFlow.nextStarted(activity);
                }
            }
        } finally {
            server.stop(); // this test runs in a sandbox of its own (graphics mode): its server goes with it
        }
    }

    /** Lets the screen take the stand-in's replies for a moment (home builds its grid and cards from them). */
    private static void settle() throws InterruptedException {
        // A hundred rounds of 20 ms give about two seconds of wall time. Each round idles the main
        // looper, so replies posted from other threads get handled.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** What a user does on the screens of the start that wait for input; false on any other screen. */
    private static boolean act(Activity activity, BackendServer server, boolean say) {
        // The phone defaults to the resident number the other tests use.
        String phone = System.getProperty("phone", "9876543210");
        String done;
        // Screens are matched by simple class name, so a screen of that name in any package
        // counts.
        switch (activity.getClass().getSimpleName()) {
            case "OnBoardingActivity":
                done = "clicks Get started";
                activity.findViewById(R.id.getStartedButton).performClick();
                break;
            case "SignInActivity":
                done = "enters " + phone + " and asks for an OTP";
                StartFlow.type(activity, R.id.et_username, phone);
                activity.findViewById(R.id.txt_send_otp).performClick();
                break;
            case "OTPVerificationActivity":
                // Waits until the server's otp table holds a code for this phone; String.valueOf
                // turns a numeric code into the text typed into the field.
                String otp = String.valueOf(StartFlow.await(() -> server.table("otp").get(phone)));
                done = "enters the OTP " + otp;
                StartFlow.type(activity, R.id.otp_input, otp);
                activity.findViewById(R.id.otp_verify_button).performClick();
                break;
            default:
                return false;
        }
        // firstIntent passes false, so its sign-in is not reported as a step.
        if (say) System.out.println("  (the user " + done + ")");
        return true;
    }

    private static Intent firstIntent(BackendServer server) {
        // An absent or empty -Dscreen means the run starts at the launcher.
        String screen = System.getProperty("screen");
        if (screen == null || screen.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The first matching launcher activity is taken; get(0) throws if the manifest
            // declares none.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            return launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // For a named screen the user is signed in first. The OTP screen is opened directly with
        // the phone and generateOtp=true, and act then reads the code from the otp table.
        Intent otp = new Intent(RuntimeEnvironment.getApplication(), com.app.nobrokerhood.activities.OTPVerificationActivity.class)
                .putExtra("phone", System.getProperty("phone", "9876543210")).putExtra("generateOtp", true);
        Activity signIn = Robolectric.buildActivity(com.app.nobrokerhood.activities.OTPVerificationActivity.class, otp).setup().get();
        act(signIn, server, false);
        // The screen that the OTP verification starts is not followed; the run begins at -Dscreen
        // instead.
        StartFlow.nextStarted(signIn);
        // setClassName with the application context names a class in the app's own package.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
        String extras = System.getProperty("extras", "");
        // The extras string splits on commas and each piece at its first '='. For example,
        // "a=1,b=x=y" puts a→"1" and b→"x=y", all as strings. Pieces with no key, such as "" or
        // "=v", are skipped because eq must be above 0.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return intent;
    }

    /** Each shown view with an id or a text, indented by depth. */
    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Views with neither id nor text are not printed, but their children are still visited one
        // level deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                    + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View view) {
        // An id whose top byte is zero is not a packaged resource id (for example one from
        // View.generateViewId), so it is printed as a number.
        if ((view.getId() >>> 24) == 0) return String.valueOf(view.getId());
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    private static void save(View root, File file) throws IOException {
        // A root that has not been laid out reports 0, and createBitmap rejects a zero size, so
        // 1080 by 1920 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/screens or the chosen directory on first use; the parent is never null
        // because the file is always built with a directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (screenshot " + file + ")");
    }
}
