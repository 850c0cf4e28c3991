/*
 * Checks the splash screen's sign-in paths against the ApiServer: a number already saved, a mobile
 * number and password typed into the login panel, and Facebook sign-in for a user the server knows
 * and one it does not. Each test starts the server in setUp and opens the splash or MainActivity
 * through AppHost. It then checks the subscriber fields, the number saved in preferences and which
 * activity starts next.
 */
package com.peldania.dailydose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.activities.RegistrationActivity;
import com.peldania.dailydose.activities.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Set by openSplash, or directly by a test; field() reads its views.
     */
    SplashScreenActivity splash;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /** The splash as a new user sees it: the login panel after the logo. */
    private void openSplash() {
        splash = AppHost.loginPanel().get();
    }

    private EditText field(int id) {
        return (EditText) splash.findViewById(id);
    }

    /** Types a number and password in the login panel and presses the keyboard's Done. */
    private void login(String number, String password) {
        field(R.id.etMobileNumber).setText(number);
        field(R.id.etPassword).setText(password);
        // Done on the password field submits the form.
        field(R.id.etPassword).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Reads the number saved under the Constants keys, or null when none is saved.
     */
    static String savedNumber() {
        Constants constants = new Constants();
        return RuntimeEnvironment.getApplication().getSharedPreferences(constants.getSharedPrefsKey(), 0)
                .getString(constants.getSharedPrefsMobileNumber(), null);
    }

    @Test
    public void savedNumberSignsInStraightToMain() {
        MainActivity main = AppHost.signedIn("9171234567").get();
        // These values come from the server's subscriber record for that number.
        assertEquals("10001", main.subscriberId);
        assertEquals(30, main.freeTrialDaysLeft);
        assertEquals("Juan Dela Cruz", Constants.NAME);
    }

    @Test
    public void mobileNumberAndPasswordSignIn() {
        openSplash();
        ((View) splash.findViewById(R.id.tvLogin)).performClick();
        assertEquals(View.VISIBLE, ((View) splash.findViewById(R.id.llPanel2)).getVisibility());
        // Typed with a leading zero; savedNumber shows that it is stored without one.
        login("09171234567", "password1");
        MainActivity main = AppHost.next(MainActivity.class);
        assertEquals("10001", main.subscriberId);
        assertEquals("9171234567", savedNumber());
        // The password must not travel in the mobile_login request URL.
        AppHost.assertNoPasswordInUrl("mobile_login");
    }

    @Test
    public void loginFieldErrorsAndWrongPassword() {
        openSplash();
        ((View) splash.findViewById(R.id.tvLogin)).performClick();
        login("", "x");
        assertEquals(splash.getString(R.string.err_field_empty), field(R.id.etMobileNumber).getError().toString());
        // Ten digits without the leading zero are rejected as invalid, while the eleven-digit form
        // is accepted.
        login("9171234567", "x");
        assertEquals(splash.getString(R.string.err_invalid_mobile), field(R.id.etMobileNumber).getError().toString());
        login("09171234567", "");
        assertEquals(splash.getString(R.string.err_field_empty), field(R.id.etPassword).getError().toString());

        Button btnLogin = (Button) splash.findViewById(R.id.btnLogin);
        login("09171234567", "wrong-password");
        // The button is disabled while the request runs.
        assertTrue(!btnLogin.isEnabled());
        AppHost.waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid mobile number or password", ((TextView) dialog.findViewById(R.id.txtMsg)).getText().toString());
        AppHost.press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Closing the refusal enables the button again, and no number is kept.
        assertTrue(btnLogin.isEnabled());
        assertEquals("", Constants.MOBILE_NUMBER);
    }

    @Test
    public void facebookUserTheServerKnowsSignsIn() throws Exception {
        ActivityController<SplashScreenActivity> first = AppHost.loginPanel();
        splash = first.get();
        ((View) splash.findViewById(R.id.tvFbButton)).performClick();
        MainActivity main = AppHost.next(MainActivity.class);
        assertEquals("10001", main.subscriberId);
        // The Facebook id of the profile the SDK signs in with by default.
        assertEquals("1000001", Constants.FACEBOOK_ID);
        assertEquals("9171234567", savedNumber());

        first.pause().stop().destroy(); // the finished splash is gone; signed out, the user signs in with Facebook again
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.rvNavDrawer);
        AppHost.waitUntil("the drawer", () -> drawer.getChildCount() > 0);
        drawer.getChildAt(0).findViewById(R.id.flSignOut).performClick();
        AppHost.nextIntent(SplashScreenActivity.class);
        openSplash();
        ((View) splash.findViewById(R.id.tvFbButton)).performClick();
        AppHost.next(MainActivity.class);
        AppHost.settle(); // a second sign-in, had the gone splash heard of the new profile too
        // The destroyed splash must not have started another activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unknownFacebookUserRegistersWithTheirName() {
        // A Facebook profile the server has no record of, so sign-in leads to registration.
        FacebookSdk.setUser("2000002", "Pedro Penduko", "02/02/1992");
        openSplash();
        ((View) splash.findViewById(R.id.tvFbButton)).performClick();
        RegistrationActivity registration = AppHost.next(RegistrationActivity.class);
        assertEquals("Pedro Penduko", ((EditText) registration.findViewById(R.id.etName)).getText().toString());
    }
}
