/*
 * Robolectric tests of what the splash's login panel leads to: sign-up with its form checks and
 * SMS code, the forgotten-password flow, and the terms and privacy dialogs. Each test opens
 * RegistrationActivity by tapping a view on the splash, then drives it through its fields, its
 * Next menu item and its alert dialogs. The stub server in server is asked for the codes, messages
 * and push ids the app sent, so the tests can type what a user would have received.
 */
package com.peldania.dailydose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.activities.RegistrationActivity;
import com.peldania.dailydose.activities.SplashScreenActivity;
import com.peldania.dailydose.stub.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The stub server AppHost.start returns in setUp.
     */
    ApiServer server;
    /**
     * Set by openFromSplash. The controller lets a test take the activity through its lifecycle,
     * and screen is the built activity the helpers read.
     */
    ActivityController<RegistrationActivity> registration;
    Activity screen;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
    }

    /** From the splash's login panel, taps a view that opens RegistrationActivity. */
    private void openFromSplash(int viewId) {
        // The panel is visible by the time this returns, so the view to tap is on screen.
        SplashScreenActivity splash = AppHost.loginPanel().get();
        ((View) splash.findViewById(viewId)).performClick();
        // Builds RegistrationActivity from the intent the splash started. The same activity then
        // opens as sign-up or as forgotten password, depending on which view was tapped.
        registration = AppHost.nextController(RegistrationActivity.class);
        screen = registration.get();
    }

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    /**
     * Fills every sign-up field and the agreement box, then submits through the Next menu item as
     * the toolbar would.
     */
    private void signUp(String name, String number, String password, String confirm, boolean agree) {
        field(R.id.etName).setText(name);
        field(R.id.etMobile).setText(number);
        field(R.id.etPassword).setText(password);
        field(R.id.etConfirmPassword).setText(confirm);
        ((CheckBox) screen.findViewById(R.id.chkAgree)).setChecked(agree);
        shadowOf(screen).clickMenuItem(R.id.action_next);
    }

    /** Waits for the next DialogDismiss, checks its message and presses Ok. */
    private void dismissDialog(String message) {
        // Also requires isShowing, so a dialog already dismissed by an earlier call is not matched
        // again.
        AppHost.waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.txtMsg)).getText().toString());
        // AppHost.press runs the main looper after the click, so the dismissal is complete before
        // the next step.
        AppHost.press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void signUpRefusesIncompleteForms() {
        openFromSplash(R.id.btnRegister);
        // With everything empty, the name field gets the empty error and the unchecked box brings
        // up a dialog.
        signUp("", "", "", "", false);
        assertEquals(screen.getString(R.string.err_field_empty), field(R.id.etName).getError().toString());
        dismissDialog(screen.getString(R.string.err_registration_agree));

        // A number with a leading 0 is refused, so sign-up takes only the ten digits without it.
        signUp("Ana Reyes", "09051230001", "secret1", "secret1", true);
        assertEquals(screen.getString(R.string.err_invalid_mobile), field(R.id.etMobile).getError().toString());
        signUp("Ana Reyes", "9051230001", "secret1", "secret2", true);
        assertEquals(screen.getString(R.string.err_invalid_confirm_password),
                field(R.id.etConfirmPassword).getError().toString());
        // No code was stored for this number, so none of these attempts reached the server.
        assertNull(server.lastCode("9051230001"));
    }

    @Test
    public void signUpVerifiesTheCodeThenRegisters() {
        openFromSplash(R.id.btnRegister);
        List<Runnable> background = new ArrayList<>(); // the app's AsyncTasks wait until the test runs them
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        signUp("Ana Reyes", " 9051230002 ", "secret1", "secret1", true); // typed with spaces around it
        // The code screen comes up while the paused tasks are still waiting in the list.
        AppHost.waitUntil("the code screen", () -> screen.findViewById(R.id.edittext_verification_code) != null);
        background.forEach(Runnable::run); // while the user waits for the SMS, what was started finishes
        // Idling delivers the finished tasks' results on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // The code field and the send-again link must share one typeface object.
        assertSame(field(R.id.edittext_verification_code).getTypeface(),
                ((TextView) screen.findViewById(R.id.textview_send_again)).getTypeface());
        String code = server.lastCode("9051230002");

        // Picks whichever of 0000 and 1111 differs from the real code, so the entry is always
        // wrong.
        field(R.id.edittext_verification_code).setText(code.equals("0000") ? "1111" : "0000");
        shadowOf(screen).clickMenuItem(R.id.action_next);
        dismissDialog("Invalid verification code");

        ((View) screen.findViewById(R.id.textview_send_again)).performClick();
        // Send again requests a new code. The dialog shows the number with a leading 0.
        dismissDialog("Verification code sent to 09051230002");
        assertNotEquals(null, server.lastCode("9051230002"));

        // The latest code, issued after the resend, is accepted.
        field(R.id.edittext_verification_code).setText(server.lastCode("9051230002"));
        shadowOf(screen).clickMenuItem(R.id.action_next);
        dismissDialog("Verification code accepted");
        MainActivity main = AppHost.next(MainActivity.class);
        // A new account starts with 30 free-trial days.
        assertEquals(30, main.freeTrialDaysLeft);
        assertEquals("Ana Reyes", Constants.NAME);
        // The number is stored trimmed of the spaces typed around it.
        assertEquals("9051230002", Constants.MOBILE_NUMBER);
        // The push id saved in the gcm preferences must be non-empty and must match the one the
        // server received for this number.
        String pushId = screen.getSharedPreferences("gcm", 0).getString("registration_id", "");
        assertFalse(pushId.isEmpty());
        assertEquals(pushId, server.pushId("9051230002"));
        // After a successful registration, RegistrationActivity finishes itself.
        assertTrue(screen.isFinishing());
        AppHost.assertNoPasswordInUrl("register");
    }

    @Test
    public void forgottenPasswordComesBySmsAndSignsIn() throws Exception {
        // Creates the account straight on the server before the flow starts.
        AppHost.registerOnServer("9051230003", "Ben Cruz");
        openFromSplash(R.id.tvForgotPassword);
        field(R.id.etMobileNumber).setText("9051230003"); // the user leaves before the answer: it must not crash the app
        ((View) screen.findViewById(R.id.btnSend)).performClick();
        // Destroying the screen before the answer arrives must not crash. The wait confirms the
        // server still sent the SMS.
        registration.pause().stop().destroy();
        AppHost.waitUntil("the first new password", () -> server.lastSms("9051230003") != null);

        // A second, fresh screen is used for the field checks.
        openFromSplash(R.id.tvForgotPassword);
        View send = (View) screen.findViewById(R.id.btnSend);
        send.performClick();
        // An empty number, then a 0-prefixed one, are each refused with an error on the field.
        assertEquals(screen.getString(R.string.err_field_empty), field(R.id.etMobileNumber).getError().toString());
        field(R.id.etMobileNumber).setText("09051230003");
        send.performClick();
        assertEquals(screen.getString(R.string.err_invalid_mobile), field(R.id.etMobileNumber).getError().toString());

        field(R.id.etMobileNumber).setText("9051230003");
        send.performClick();
        // The dialog shows the number with its leading 0.
        dismissDialog("A new password has been sent to 09051230003");
        String sms = server.lastSms("9051230003");
        // The new password is the message's last word, after its final space.
        String password = sms.substring(sms.lastIndexOf(' ') + 1);

        SplashScreenActivity splash = AppHost.loginPanel().get();
        ((EditText) splash.findViewById(R.id.etMobileNumber)).setText("09051230003");
        ((EditText) splash.findViewById(R.id.etPassword)).setText(password);
        splash.doLogin();
        // Login accepts the 0-prefixed form but stores the number without the 0.
        assertEquals("9051230003", Constants.MOBILE_NUMBER);
        AppHost.next(MainActivity.class);
    }

    @Test
    public void termsAndPrivacyShowTheirTitleAndText() {
        openFromSplash(R.id.btnRegister);
        // tap runs the looper, so the dialog fragment has been added before it is looked up by
        // tag.
        AppHost.tap(screen.findViewById(R.id.tvTermsLink));
        View terms = termsDialog("termsofservice");
        assertEquals("TERMS OF SERVICE", ((TextView) terms.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) terms.findViewById(R.id.tvDetails)).getText().toString()
                .startsWith("DAILY DOSE TERMS OF SERVICE"));
        ScrollView scroll = (ScrollView) terms.findViewById(R.id.scrollView);
        // A second of looper time lets any smooth scroll run. computeScroll then applies where it
        // ended, and the text must still be at the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scroll.computeScroll(); // as drawing would, to end the smooth scroll
        assertEquals(0, scroll.getScrollY()); // the reader starts at the top

        ((View) terms.findViewById(R.id.btnBack)).performClick();
        AppHost.tap(screen.findViewById(R.id.tvPrivacyLink));
        View privacy = termsDialog("privacypolicy");
        assertEquals("PRIVACY POLICY", ((TextView) privacy.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) privacy.findViewById(R.id.tvDetails)).getText().toString()
                .startsWith("DAILY DOSE PRIVACY POLICY"));
    }

    /**
     * Finds the dialog fragment by its tag, checks that its dialog is showing, and returns its
     * content view for the text checks.
     */
    private View termsDialog(String tag) {
        DialogFragment dialog = (DialogFragment) ((RegistrationActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getView();
    }
}
