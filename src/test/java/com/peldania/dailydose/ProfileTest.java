/*
 * Robolectric tests of the profile paths a signed-in user reaches from the drawer header: changing
 * the name, password and photo on the edit screen, and signing out. Each test registers a fresh
 * number straight on the stub server, signs in with it, and waits through the AppHost helpers for
 * each screen the app starts. The private helpers here read the edit screen's fields, close its
 * result dialog, and find the drawer header and list rows. Every test uses its own number, so
 * accounts on the shared server never clash.
 */
package com.peldania.dailydose;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.peldania.dailydose.activities.DisplayContentActivity;
import com.peldania.dailydose.activities.EditProfileActivity;
import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.activities.SplashScreenActivity;
import com.peldania.dailydose.fragments.NewsFragment;
import com.peldania.dailydose.utils.twitter.TwitterSession;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set by openEditProfile. field, click and closeDialog all act on it, so they work only after
     * that call.
     */
    EditProfileActivity edit;

    @Before
    public void setUp() throws Exception {
        // Resets the app's static state and points the app at the stub server before every test.
        AppHost.start();
    }

    /** The drawer's header row once the drawer has been filled. */
    static View drawerHeader(Activity activity) {
        // Drawer rows are bound only after its adapter fills, so position 0 may have no view
        // holder right after start. The wait avoids reading a null.
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.rvNavDrawer);
        AppHost.waitUntil("the drawer", () -> drawer.findViewHolderForAdapterPosition(0) != null);
        return drawer.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Returns the MainActivity controller so a test can resume it after editing. The edit screen
     * itself ends up in edit.
     */
    private ActivityController<MainActivity> openEditProfile(String number, String name) throws Exception {
        AppHost.registerOnServer(number, name);
        ActivityController<MainActivity> main = AppHost.signedIn(number);
        ((View) drawerHeader(main.get()).findViewById(R.id.tvEditProfile)).performClick();
        // Pauses MainActivity as the system would when another activity covers it, so a later
        // resume is a real return to it.
        main.pause();
        // Builds the edit screen from the intent MainActivity started on the header tap.
        edit = AppHost.next(EditProfileActivity.class);
        return main;
    }

    private EditText field(int id) {
        return (EditText) edit.findViewById(id);
    }

    private void click(int id) {
        ((View) edit.findViewById(id)).performClick();
    }

    /** Waits for the edit profile dialog with that message and closes it. */
    private void closeDialog(String message) {
        // The dialog appears only after the server answers. Requiring the message view too skips
        // any dialog that lacks it.
        AppHost.waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMsg) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Comparing the text checks which outcome the screen reported, not just that a dialog came
        // up.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tvDialogMsg)).getText().toString());
        ((View) dialog.findViewById(R.id.btnCloseDialog)).performClick();
    }

    @Test
    public void nameIsCheckedSavedAndShownInTheDrawer() throws Exception {
        ActivityController<MainActivity> main = openEditProfile("9051240001", "Dina Lopez");
        click(R.id.llChangeName);
        assertEquals("Dina Lopez", field(R.id.etName).getText().toString());
        // Saving the unchanged name is refused with an error on the field. The error is there at
        // once, with no waiting.
        click(R.id.btnSaveName);
        assertEquals("No changes found", field(R.id.etName).getError().toString());
        field(R.id.etName).setText("");
        click(R.id.btnSaveName);
        // An empty name gets the required-field error instead.
        assertEquals("This field is required.", field(R.id.etName).getError().toString());

        field(R.id.etName).setText("Carla Santos");
        click(R.id.btnSaveName);
        closeDialog("Name successfully changed!");
        // A successful save also updates the static name the rest of the app reads.
        assertEquals("Carla Santos", Constants.NAME);

        // The drawer is read only after resuming, as when the user comes back from the edit
        // screen. The wait covers the time the header takes to show the new name.
        main.resume();
        // The header splits the first word: its first letter goes in one view and the rest in
        // another, so a new name starting "Carla" shows "C" and "arla".
        AppHost.waitUntil("the new name", () -> ((TextView) drawerHeader(main.get())
                .findViewById(R.id.tvFirstName)).getText().toString().equals("arla"));
        View header = drawerHeader(main.get());
        assertEquals("C", ((TextView) header.findViewById(R.id.tvFirstNameLetter)).getText().toString());
        // The stored ten-digit number is shown with a leading 0, so 9051240001 appears as
        // 09051240001.
        assertEquals("09051240001", ((TextView) header.findViewById(R.id.tvMobileNumber)).getText().toString());
    }

    @Test
    public void passwordIsCheckedChangedAndSignsIn() throws Exception {
        openEditProfile("9051240002", "Eli Ramos");
        click(R.id.llChangePass);
        // The checks run in order: old password present, new password present, new password long
        // enough, then confirmation match. Each click stops at the first check that fails, so
        // "abc" fails on length, and secret99 against secret98 fails on the match.
        click(R.id.btnSavePass);
        assertEquals(edit.getString(R.string.err_field_empty), field(R.id.etOldPass).getError().toString());
        field(R.id.etOldPass).setText("wrong-old");
        click(R.id.btnSavePass);
        assertEquals(edit.getString(R.string.err_field_empty), field(R.id.etNewPass).getError().toString());
        field(R.id.etNewPass).setText("abc");
        click(R.id.btnSavePass);
        assertEquals(edit.getString(R.string.err_password_too_short), field(R.id.etNewPass).getError().toString());
        field(R.id.etNewPass).setText("secret99");
        field(R.id.etConfirmPass).setText("secret98");
        click(R.id.btnSavePass);
        assertEquals("Password did not match.", field(R.id.etConfirmPass).getError().toString());

        field(R.id.etConfirmPass).setText("secret99");
        // Clearing the old field's error means the wait below ends only on the error the server's
        // refusal sets, not on one left over from earlier.
        field(R.id.etOldPass).setError(null);
        click(R.id.btnSavePass);
        // The refusal comes from the server, hence the wait. AppHost registers every account with
        // password1, so wrong-old is rejected.
        AppHost.waitUntil("the refusal", () -> field(R.id.etOldPass).getError() != null);
        assertEquals("Invalid Old Password.", field(R.id.etOldPass).getError().toString());

        field(R.id.etOldPass).setText("password1");
        click(R.id.btnSavePass);
        closeDialog("Password successfully changed!");
        // The logged URL of the change request must hold no password, old or new.
        AppHost.assertNoPasswordInUrl("edit_profile");

        // A fresh splash login with the new password and the 0-prefixed number must reach
        // MainActivity, which shows the server took the change.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ((EditText) splash.findViewById(R.id.etMobileNumber)).setText("09051240002");
        ((EditText) splash.findViewById(R.id.etPassword)).setText("secret99");
        splash.doLogin();
        AppHost.next(MainActivity.class);
    }

    @Test
    public void photoIsPickedCroppedAndUploaded() throws Exception {
        openEditProfile("9051240003", "Fe Garcia");
        click(R.id.llChangePhoto);
        // Save stays disabled until a cropped picture exists.
        assertFalse(((View) edit.findViewById(R.id.btnSavePhoto)).isEnabled());
        click(R.id.ciProfilePicEditProf);
        ShadowActivity shadow = shadowOf(edit);
        // The started intent wraps the real picker in EXTRA_INTENT, as a chooser does, and the
        // inner intent asks for any image type.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        Intent picker = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning a picked image makes the screen start the crop action on that same Uri next.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The crop intent names the output file. The test writes the bytes there itself, playing
        // the cropper, and then returns success.
        File output = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        byte[] picture = "a cropped jpeg".getBytes();
        Files.write(output.toPath(), picture);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Save becomes enabled only after a successful crop result.
        assertTrue(((View) edit.findViewById(R.id.btnSavePhoto)).isEnabled());

        click(R.id.btnSavePhoto);
        closeDialog("Profile picture successfully uploaded!");
        List<ShadowLog.LogItem> progress = ShadowLog.getLogsForTag("Progress");
        // The last line in the Progress log is the final percentage, which must reach 100.
        assertEquals("100", progress.get(progress.size() - 1).msg); // the upload's progress, in percent
        // Save is disabled again once the upload has finished.
        assertFalse(((View) edit.findViewById(R.id.btnSavePhoto)).isEnabled());
        // The URL the app stored after the upload must serve exactly the written bytes, so the
        // file went up unchanged.
        try (java.io.InputStream in = new URL(Constants.PROFILE_PIC_URL.toString()).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    /** The list the open screen shows, once it has rows. */
    private static RecyclerView shownList(Activity activity) {
        // Waits for both the list and its first rows, since a screen may add the view before it
        // fills it.
        AppHost.waitUntil("a list", () -> activity.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount() > 0);
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    /** Signs out from the drawer header and checks that the session is gone and the splash shows. */
    private void signOutFrom(Activity activity) {
        // A social sign-in session and a stored token are created first, so the checks below show
        // that sign-out clears them rather than just finding them absent.
        FacebookSdk.signIn(Collections.singleton("public_profile"));
        TwitterSession twitter = new TwitterSession(RuntimeEnvironment.getApplication());
        twitter.storeAccessToken(new twitter4j.auth.AccessToken("token", "secret"));

        ((View) drawerHeader(activity).findViewById(R.id.flSignOut)).performClick();
        // Sign-out must clear both the saved and the static number, end both sessions, and finish
        // the activity it was started from.
        assertEquals("", SignInTest.savedNumber());
        assertEquals("", Constants.MOBILE_NUMBER);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(twitter.getAccessToken());
        assertTrue(activity.isFinishing());
        AppHost.next(SplashScreenActivity.class);
    }

    @Test
    public void signOutFromMainAndFromAContentPage() throws Exception {
        AppHost.registerOnServer("9051240004", "Gil Tan");
        // First path: sign-out straight from MainActivity.
        signOutFrom(AppHost.signedIn("9051240004").get());

        // Signs in again with the same account, so the second path starts from a fresh session.
        MainActivity main = AppHost.signedIn("9051240004").get();
        shownList(main).getChildAt(0).performClick(); // the dashboard's News
        // The News fragment replaces the dashboard in the content frame. Its list is then looked
        // up again rather than reused.
        AppHost.waitUntil("the news", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof NewsFragment);
        // The first news row opens a content page, which is the second place sign-out is tested
        // from.
        shownList(main).getChildAt(0).performClick();
        signOutFrom(AppHost.next(DisplayContentActivity.class));
    }
}
