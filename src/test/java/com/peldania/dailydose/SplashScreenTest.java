package com.peldania.dailydose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.peldania.dailydose.activities.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void launcherShowsLogoThenLoginPanel() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.ivLogo));
        View panel = (View) splash.findViewById(R.id.llPanel);
        AppHost.waitUntil("the login panel", () -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ((View) splash.findViewById(R.id.tvLogin)).getVisibility());
        assertEquals(View.VISIBLE, ((View) splash.findViewById(R.id.btnRegister)).getVisibility());
    }
}
