package com.peldania.dailydose;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.activities.SplashScreenActivity;
import com.peldania.dailydose.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts Daily Dose the way a device would, with Robolectric doing the host's part: it starts the stub
 * server, launches the manifest's launcher activity, runs the main looper and prints what the screen shows,
 * from the splash to the login panel, or, with a saved number (-Dnumber=9171234567), to the dashboard.
 * Run: mvn -q test -Dtest=StartExample [-Dnumber=9171234567]
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The shared stub server is used directly, without AppHost.start.
        ApiServer server = ApiServer.shared();
        System.out.println("Stub server: " + server.baseUrl());
        String number = System.getProperty("number", "");
        Constants constants = new Constants();
        // An empty value is written too. A number left from an earlier run is replaced, and the
        // splash goes to the login panel.
        RuntimeEnvironment.getApplication().getSharedPreferences(constants.getSharedPrefsKey(), 0).edit()
                .putString(constants.getSharedPrefsMobileNumber(), number).commit();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        print(splash);
        if (number.isEmpty()) {
            View panel = (View) splash.findViewById(R.id.llPanel);
            AppHost.waitUntil("the login panel", () -> panel.getVisibility() == View.VISIBLE);
            print(splash);
        } else {
            MainActivity main = AppHost.next(MainActivity.class);
            AppHost.waitUntil("the dashboard", () -> {
                // The list is null until the dashboard fragment is attached, so both null and
                // empty mean "not yet".
                ViewGroup list = (ViewGroup) main.findViewById(R.id.recyclerView);
                return list != null && list.getChildCount() > 0;
            });
            print(main);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so they print by their text. Empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println("   [" + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
