/*
 * Checks SplashScreenActivity's launch flow: without a saved number it shows the logo, then the
 * login panel as the logo fades out. When the server reports a newer app version, an update
 * question takes the panel's place.
 */
package com.peldania.dailydose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.peldania.dailydose.activities.SplashScreenActivity;
import com.peldania.dailydose.stub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
    }

    @Test
    public void launcherShowsLogoThenLoginPanel() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.ivLogo));
        View panel = (View) splash.findViewById(R.id.llPanel);
        AppHost.waitUntil("the login panel", () -> panel.getVisibility() == View.VISIBLE);
        View logo = (View) splash.findViewById(R.id.llLogo);
        // The panel shows before the logo has finished fading, so the two waits run in this order.
        AppHost.waitUntil("the logo to fade out", () -> logo.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, ((View) splash.findViewById(R.id.tvLogin)).getVisibility());
        assertEquals(View.VISIBLE, ((View) splash.findViewById(R.id.btnRegister)).getVisibility());
    }

    @Test
    public void newerServerVersionAsksToUpdateInsteadOfLogin() {
        // A version newer than the app's makes the splash ask to update; it is set back to 1.0 in
        // finally so later tests see the usual value.
        server.appVersion = "1.1";
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            AppHost.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
            TextView question = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvQuestion);
            assertEquals(splash.getString(R.string.msg_updates_available), question.getText().toString());
            // The panel stays invisible rather than gone while the update is asked.
            assertEquals(View.INVISIBLE, ((View) splash.findViewById(R.id.llPanel)).getVisibility());
        } finally {
            server.appVersion = "1.0";
        }
    }
}
