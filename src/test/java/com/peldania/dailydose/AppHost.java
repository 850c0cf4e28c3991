package com.peldania.dailydose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.l;
import com.peldania.dailydose.gcm.GcmIntentService;
import com.peldania.dailydose.stub.ApiServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part for the tests: the stub server, a clean start, and waiting for the app's answers. */
public final class AppHost {

    public static ApiServer server() throws IOException {
        return ApiServer.shared();
    }

    /** Points the app at the stub server and forgets what an earlier test left in the app's statics. */
    public static ApiServer start() throws IOException {
        Constants.MOBILE_NUMBER = "";
        Constants.NAME = "";
        Constants.FACEBOOK_ID = "";
        Constants.PROFILE_PIC_URL = null;
        Constants.isLoginButtonClick = false;
        GcmIntentService.MESSAGES = "";
        l.reset();
        return server();
    }

    /** Runs the main looper (its clock too) until the condition holds, for at most 20 seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the app to start an activity of that class and sets it up as the system would. */
    public static <T extends Activity> T next(Class<T> activity) {
        Intent[] started = new Intent[1];
        waitUntil(activity.getSimpleName() + " to start", () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(activity.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(activity, started[0]).setup().get();
    }
}
