package com.peldania.dailydose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.FacebookSdk;
import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.activities.SplashScreenActivity;
import com.peldania.dailydose.gcm.GcmIntentService;
import com.peldania.dailydose.stub.ApiServer;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The host's part for the tests: the stub server, a clean start, and waiting for the app's answers. */
public final class AppHost {

    public static ApiServer server() throws IOException {
        return ApiServer.shared();
    }

    /** Points the app at the stub server and forgets what an earlier test left in the app's statics. */
    public static ApiServer start() throws IOException {
        // These statics outlive a test in the same JVM; without clearing them a test could start
        // as the user an earlier one signed in.
        Constants.MOBILE_NUMBER = "";
        Constants.NAME = "";
        Constants.FACEBOOK_ID = "";
        Constants.PROFILE_PIC_URL = null;
        Constants.isLoginButtonClick = false;
        GcmIntentService.MESSAGES = "";
        FacebookSdk.reset();
        // ButterKnife ignores clicks until the main looper runs once after a click; an earlier test may have ended between
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        return server();
    }

    /** Registers a user straight on the stub server, with password "password1". */
    public static void registerOnServer(String number, String name) throws IOException {
        // Spaces in the name become '+', as in a query string, and nothing else is encoded: "Pedro
        // Penduko" goes as fullname=Pedro+Penduko. Opening the stream sends the request; the body
        // is not read.
        new URL(server().baseUrl() + "/api/?method=register&password=password1&msisdn=" + number
                + "&fullname=" + name.replace(' ', '+')).openStream().close();
    }

    /** Clicks an alert dialog's button and lets the main looper handle the click. */
    public static void press(AlertDialog dialog, int button) {
        tap(dialog.getButton(button));
    }

    /** A tap, and the frame after it (the app's click listeners ignore a second click in the same frame). */
    public static void tap(View v) {
        // performClick is false when the view has no click listener, so tapping a dead view fails
        // the test here instead of later.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its clock too) until the condition holds, for at most 20 seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline runs on the wall clock: idleFor moves only the looper's clock, while the
        // stub server answers on real threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each round lets 100 ms of posted work and animation run on the looper; the 10 ms
            // sleep gives the server's threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Gives an answer the app should not have asked for half a second to arrive, then runs the main looper. */
    public static void settle() throws InterruptedException {
        // This only shows that no answer came within 500 ms; a slower one would go unseen.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start an activity of that class and sets it up as the system would. */
    public static <T extends Activity> T next(Class<T> activity) {
        return nextController(activity).get();
    }

    public static <T extends Activity> ActivityController<T> nextController(Class<T> activity) {
        return Robolectric.buildActivity(activity, nextIntent(activity)).setup();
    }

    /** Waits for the app to start an activity of that class and returns the intent it started it with. */
    public static Intent nextIntent(Class<? extends Activity> activity) {
        // An array, because the lambda cannot assign a local; getNextStartedActivity takes the
        // intent off the queue, so the next started activity must be of this class or the assert
        // below fails.
        Intent[] started = new Intent[1];
        waitUntil(activity.getSimpleName() + " to start", () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(activity.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Checks the URL of the app's last call of that API method (as Retrofit logged its request line) holds no password. */
    public static void assertNoPasswordInUrl(String method) {
        String line = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Retrofit")) {
            // The last matching line wins, so the most recent call of the method is the one
            // checked.
            if (item.msg.startsWith("---> HTTP") && item.msg.contains("method=" + method)) {
                line = item.msg;
            }
        }
        assertNotNull("no " + method + " call", line);
        // The line itself is the failure message, so a failure shows the offending URL.
        assertFalse(line, line.contains("password"));
    }

    /** Starts the app with no saved number and waits until the splash shows its login panel. */
    public static ActivityController<SplashScreenActivity> loginPanel() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        View panel = (View) splash.get().findViewById(R.id.llPanel);
        waitUntil("the login panel", () -> panel.getVisibility() == View.VISIBLE);
        return splash;
    }

    /** Signs in with a saved number, as the splash does at start, and returns MainActivity once it shows. */
    public static ActivityController<MainActivity> signedIn(String number) {
        // setup takes MainActivity through create, start and resume with the splash's own intent.
        return Robolectric.buildActivity(MainActivity.class, signingIn(number)).setup();
    }

    /** Saves the number as an earlier sign-in does, starts the splash and returns the intent it starts MainActivity with. */
    public static Intent signingIn(String number) {
        Constants constants = new Constants();
        // commit writes before it returns, so the splash built next reads the number.
        RuntimeEnvironment.getApplication().getSharedPreferences(constants.getSharedPrefsKey(), 0).edit()
                .putString(constants.getSharedPrefsMobileNumber(), number).commit();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return nextIntent(MainActivity.class);
    }
}
