/*
 * Drives the app's screens end to end under Robolectric against the ApiServer that AppHost.start()
 * brings up, checking Facebook shares, Twitter posts and GCM notifications. Each share test signs
 * in with signIn(), reaches a screen through open() or one of its wrappers, presses a share button
 * and answers yes with confirm(). Results are read back from ShareDialog.lastShared,
 * GraphRequest.posts, the toasts and the statuses the server recorded. Push tests feed intents
 * through GcmBroadcastReceiver into one GcmIntentService and read the notification from the
 * NotificationManager shadow. Loading, downloads and posts finish asynchronously, so the steps
 * block on AppHost.waitUntil.
 */
package com.peldania.dailydose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.peldania.dailydose.activities.DisplayContentActivity;
import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.activities.SplashScreenActivity;
import com.peldania.dailydose.fragments.FullImageFragment;
import com.peldania.dailydose.fragments.HoroscopeFragment;
import com.peldania.dailydose.gcm.GcmBroadcastReceiver;
import com.peldania.dailydose.gcm.GcmIntentService;
import com.peldania.dailydose.stub.ApiServer;
import com.peldania.dailydose.utils.twitter.TwitterSession;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sharing to Facebook and Twitter, and push notifications, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndPushTest {

    /**
     * Number used for sign-in, written by saveNumber and looked up on the server by pushId; it is
     * kept without a leading zero.
     */
    private static final String NUMBER = "9171234567";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set again before every test; tests read its baseUrl, recorded statuses and push ids.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts against a started server whose handle is
        // kept in server.
        server = AppHost.start();
    }

    // ---- Facebook ----

    @Test
    public void contentPageSharesLinkOnFacebook() {
        // The Health category's first item, opened through the drawer; the page is the ViewPager's
        // current fragment.
        Fragment page = openContentPage(signIn());
        page.getView().findViewById(R.id.llFacebook).performClick();
        confirm();
        // Pins the shared URL to the fb_post_link string resource, so a change in what the page
        // shares fails here.
        assertEquals(app.getString(R.string.fb_post_link), ((ShareLinkContent) ShareDialog.lastShared).contentUrl.toString());
    }

    @Test
    public void horoscopeSharesLinkOnFacebook() {
        // The horoscope share buttons live in the sign's dialog, so they are looked up on the
        // Dialog, not on a fragment view.
        Dialog horoscope = openAries(signIn());
        horoscope.findViewById(R.id.ibHoroscopeFb).performClick();
        confirm();
        assertEquals(app.getString(R.string.fb_post_link), ((ShareLinkContent) ShareDialog.lastShared).contentUrl.toString());
    }

    @Test
    public void quoteImageSharedAsPhotoThroughShareDialog() {
        FullImageFragment image = openQuoteImage(signIn());
        Picasso.with(app).invalidate(server.baseUrl() + "/images/love8.png"); // not in memory: the picture downloads
        image.getView().findViewById(R.id.llFacebook).performClick();
        confirm();
        System.gc(); // Picasso holds its targets weakly: the picture must still reach the share
        // The share only happens once the picture has downloaded, so lastShared is polled rather
        // than read straight after confirm().
        AppHost.waitUntil("the photo share", () -> ShareDialog.lastShared != null);
        // A photo share rather than a link share: its first photo must carry the downloaded
        // bitmap.
        assertNotNull(((SharePhotoContent) ShareDialog.lastShared).photos.get(0).bitmap);
    }

    @Test
    public void quoteImageWithoutShareDialogIsPostedAfterAskingPublishPermission() {
        // With the share dialog unavailable, the fragment takes the Graph API path; the flag is
        // set before the screen opens.
        ShareDialog.canShow = false;
        FullImageFragment image = openQuoteImage(signIn());
        image.getView().findViewById(R.id.llFacebook).performClick();
        confirm();
        AppHost.waitUntil("the result dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Successfully shared to Facebook.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Posting required asking for publish_actions, so the current token must now list it.
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"));
        // The photo is posted by its server URL; love8.png is the picture of the first quote
        // shown.
        assertEquals("/me/photos?url=" + server.baseUrl() + "/images/love8.png", GraphRequest.posts.get(0));
        // The fallback path never goes through the share dialog.
        assertNull(ShareDialog.lastShared);

        AppHost.tap(image.getView().findViewById(R.id.llNext)); // the next quote's picture, not the first one's again
        image.getView().findViewById(R.id.llFacebook).performClick();
        confirm();
        // Posts are recorded in order, so the second lands at index 1 and must name love7.png.
        AppHost.waitUntil("the second post", () -> GraphRequest.posts.size() == 2);
        assertEquals("/me/photos?url=" + server.baseUrl() + "/images/love7.png", GraphRequest.posts.get(1));
    }

    // ---- Twitter ----

    @Test
    public void contentTitleTweetedAfterSignInTokenReusedThenForgottenAtSignOut() throws Exception {
        Fragment page = openContentPage(signIn());
        DisplayContentActivity display = (DisplayContentActivity) page.getActivity();
        // Expected text is the first content item's title, then " via - ", then the app URL.
        String expected = display.contentList.get(0).getTitle() + " via - " + new Constants().getAppUrl();
        page.getView().findViewById(R.id.llTwitter).performClick();
        confirm();
        // No token is saved yet, so TwitterShare shows its sign-in page first and
        // authorizeOnTwitter completes it.
        authorizeOnTwitter();
        ApiServer.Tweet first = tweeted(1);
        assertEquals(expected, first.text());
        // A content page tweet is text only.
        assertFalse(first.hasMedia());
        // Sign-in stores the token in TwitterSession, where later shares read it.
        assertNotNull(new TwitterSession(app).getAccessToken());

        page.getView().findViewById(R.id.llTwitter).performClick();
        Dialog confirmation = confirm();
        // The second tweet carries the first one's token, showing the stored token was reused.
        assertEquals(first.accessToken(), tweeted(2).accessToken());
        assertSame(confirmation, ShadowDialog.getLatestDialog()); // no sign-in page this time

        RecyclerView drawer = (RecyclerView) display.findViewById(R.id.rvNavDrawer);
        // Sign-out sits in the drawer's first row; it must clear the Twitter token as well as
        // leave the screen.
        drawer.getChildAt(0).findViewById(R.id.flSignOut).performClick();
        assertNull(new TwitterSession(app).getAccessToken());
        AppHost.next(SplashScreenActivity.class);
    }

    @Test
    public void tokenTwitterRefusesShowsTheErrorAndPostsNothing() {
        // A token saved before sign-in makes TwitterShare post straight away; the server answers
        // this one with 401.
        new TwitterSession(app).storeAccessToken(new twitter4j.auth.AccessToken("4242-revoked", "secret"));
        Fragment page = openContentPage(signIn());
        // Counted before sharing so the last assertion proves that no status was added.
        int before = server.statuses().size();
        page.getView().findViewById(R.id.llTwitter).performClick();
        confirm();
        AppHost.waitUntil("TwitterShare's answer", () -> ShadowToast.shownToastCount() == 1);
        // The toast text is passed as the failure message, so a wrong error shows what was
        // actually displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Twitter: 401"));
        assertEquals(before, server.statuses().size());
    }

    @Test
    public void horoscopeTweetedWithItsBanner() throws Exception {
        Dialog horoscope = openAries(signIn());
        // Read before sharing: the tweet must be this description followed by three dots.
        String fortune = ((TextView) horoscope.findViewById(R.id.tvHoroscopeDesc)).getText().toString();
        horoscope.findViewById(R.id.ibHoroscopeTwit).performClick();
        confirm();
        authorizeOnTwitter();
        ApiServer.Tweet tweet = tweeted(1);
        assertEquals(fortune + "...", tweet.text());
        // A horoscope tweet attaches the sign's banner as media.
        assertTrue(tweet.hasMedia());
    }

    @Test
    public void quoteImageTweeted() throws Exception {
        FullImageFragment image = openQuoteImage(signIn());
        image.getView().findViewById(R.id.llTwitter).performClick();
        confirm();
        authorizeOnTwitter();
        ApiServer.Tweet tweet = tweeted(1);
        // A quote tweet carries a fixed caption and the picture as media.
        assertEquals("via Daily Dose - " + new Constants().getAppUrl(), tweet.text());
        assertTrue(tweet.media().length > 0);

        // with the saved token nothing waits for a sign-in: the post must still wait for the picture to be written
        assertTrue(new File(new Constants().getDownloadImagePath(), "img.jpg").delete());
        AppHost.tap(image.getView().findViewById(R.id.llNext));
        image.getView().findViewById(R.id.llTwitter).performClick();
        confirm();
        // The token is saved now, so no authorizeOnTwitter step comes between confirm and the
        // post.
        assertTrue(tweeted(2).media().length > 0);

        File picture = new File(new Constants().getDownloadImagePath(), "img.jpg"); // a folder now stands in its place
        // A directory named img.jpg makes writing the picture fail.
        assertTrue(picture.delete() && picture.mkdir());
        int posted = server.statuses().size();
        image.getView().findViewById(R.id.llTwitter).performClick();
        confirm();
        // The failure is shown as a Snackbar, found in the activity by the design library's
        // snackbar_text id.
        AppHost.waitUntil("the error shown", () -> image.getActivity().findViewById(R.id.snackbar_text) != null);
        assertTrue(((TextView) image.getActivity().findViewById(R.id.snackbar_text)).getText().toString().startsWith("Download Error"));
        // The failed write must not reach the server: the status count is unchanged.
        assertEquals(posted, server.statuses().size());
    }

    // ---- Push ----

    @Test
    public void signInSendsThePushIdToTheServer() {
        signIn();
        // Sign-in stores the GCM registration id in the "gcm" preferences; an empty value would
        // mean none was stored.
        String id = app.getSharedPreferences("gcm", 0).getString("registration_id", "");
        assertFalse(id.isEmpty());
        // The id reaches the server through a separate update_gcm call, so the test polls until it
        // is recorded against NUMBER.
        AppHost.waitUntil("update_gcm", () -> id.equals(server.pushId(NUMBER)));
    }

    @Test
    public void pushInBackgroundPostsInboxNotificationThatOpensMainActivityAsPaid() throws Exception {
        // Pausing the login panel puts the app in the background, where pushes do post
        // notifications.
        AppHost.loginPanel().pause();

        // Messages are flag|text: "1|New love quotes | 5 today" splits only at the first bar, and
        // tags like <b> are dropped from the shown text.
        push("0|Your <b>horoscope</b> is in");
        push("1|New love quotes | 5 today");
        // Both pushes use NOTIFICATION_ID, so the second replaces the first; the inbox lists both
        // lines oldest first, while EXTRA_TEXT holds the newest.
        Notification notification = shadowOf(notifications()).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals("New love quotes | 5 today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(2, lines.length);
        assertEquals("Your horoscope is in", lines[0].toString());
        assertEquals("New love quotes | 5 today", lines[1].toString());
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notification.defaults);

        // Saved before opening the notification, so the splash it starts signs straight in to
        // MainActivity.
        saveNumber();
        notification.contentIntent.send();
        AppHost.next(SplashScreenActivity.class);
        ActivityController<MainActivity> main = AppHost.nextController(MainActivity.class);
        // The paid flag from the "1|" prefix arrives as the gcm_selected_is_paid extra.
        assertTrue(main.get().getIntent().getBooleanExtra("gcm_selected_is_paid", false));

        // Back to the background so the next pushes post again.
        main.pause();
        GcmIntentService service = push("1|New bible verses", "Your daily dose is ready"); // one service handles both
        Notification unpaid = shadowOf(notifications()).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals("Your daily dose is ready", unpaid.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The flag is read by reflection because the notification itself does not show it.
        assertFalse((Boolean) ReflectionHelpers.getField(service, "isPaid")); // the second has no paid flag
    }

    @Test
    public void pushPostsNothingInForegroundOrWhenTooShort() {
        // The login panel is resumed, so this first push arrives in the foreground and must post
        // nothing.
        ActivityController<SplashScreenActivity> splash = AppHost.loginPanel();
        push("1|New love quotes");
        splash.pause();
        // Once paused, "1|a" and a null message must still post nothing.
        push("1|a");
        push((String) null);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    // ---- helpers ----

    private void saveNumber() {
        // Writes NUMBER under the Constants keys where the app looks for a saved number; commit
        // writes at once, so the next activity sees it.
        Constants constants = new Constants();
        app.getSharedPreferences(constants.getSharedPrefsKey(), 0).edit()
                .putString(constants.getSharedPrefsMobileNumber(), NUMBER).commit();
    }

    /** Signs in with a saved number, as the splash does, and waits for MainActivity's categories. */
    private MainActivity signIn() {
        MainActivity main = AppHost.signedIn(NUMBER).get();
        // Categories come from the server after MainActivity starts, and open() indexes into them,
        // so they must be loaded first.
        AppHost.waitUntil("the categories", () -> !main.categoryList.isEmpty());
        return main;
    }

    /** Opens the category at that drawer position, as the drawer does, and waits until it has loaded. */
    private static Fragment open(MainActivity main, int position) {
        Bundle args = new Bundle();
        // Drawer positions count from 1 against categoryList: position 2 reads
        // categoryList.get(1).
        args.putInt("category_id", main.categoryList.get(position - 1).getCategoryId());
        args.putString("category_type", main.categoryList.get(position - 1).getCategoryName());
        main.changeScreen(position, args);
        Fragment[] shown = new Fragment[1];
        AppHost.waitUntil("the category's screen", () -> {
            shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // Comparing the Bundle by identity makes sure the fragment found is the one this call
            // created, not an earlier screen left in content_frame.
            View view = shown[0].getArguments() == args ? shown[0].getView() : null;
            ViewGroup list = view == null ? null : (ViewGroup) view.findViewById(R.id.recyclerView);
            // Loaded means loadingView is gone and, on screens that have a list, at least one row
            // is bound.
            return view != null && view.findViewById(R.id.loadingView).getVisibility() == View.GONE
                    && (list == null || list.getChildCount() > 0);
        });
        return shown[0];
    }

    /** Taps the first Health item and returns the page DisplayContentActivity shows for it. */
    private static Fragment openContentPage(MainActivity main) {
        ((ViewGroup) open(main, 2).getView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        DisplayContentActivity display = AppHost.next(DisplayContentActivity.class);
        ViewPager pager = (ViewPager) display.findViewById(R.id.pager);
        // instantiateItem returns the fragment the adapter already holds for the current page.
        return (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
    }

    /** Taps the newest love quote and returns the FullImageFragment that shows it. */
    private static FullImageFragment openQuoteImage(MainActivity main) {
        ((ViewGroup) open(main, 7).getView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // A one-slot array lets the lambda hand the found fragment out.
        Fragment[] shown = new Fragment[1];
        AppHost.waitUntil("the full image", () -> (shown[0] = main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame)) instanceof FullImageFragment && shown[0].getView() != null);
        return (FullImageFragment) shown[0];
    }

    /** Taps the horoscope wheel in Aries' sector and returns the sign's dialog. */
    private static Dialog openAries(MainActivity main) {
        View wheel = open(main, 4).getView().findViewById(R.id.ivHoroscopeCircle);
        // Offsets from the centre of the size HoroscopeFragment recorded: 100 to the right and 20
        // up, a point the app maps to Aries.
        float x = HoroscopeFragment.width / 2f + 100, y = HoroscopeFragment.height / 2f - 20; // 11 degrees
        // Only ACTION_DOWN is sent; the dialog appears on it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Makes sure the tap hit Aries before the dialog is handed back.
        assertEquals(main.getString(R.string.horoscope_aries),
                ((TextView) dialog.findViewById(R.id.tvHoroscopeName)).getText().toString());
        return dialog;
    }

    /** Answers yes in the share confirmation dialog. */
    private static Dialog confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails early if no confirmation is up, for example when a share went straight through.
        assertTrue(dialog.isShowing());
        AppHost.tap(dialog.findViewById(R.id.btnYes));
        // Tapping yes must dismiss it; the dialog is returned for tests that compare it later with
        // the latest dialog.
        assertFalse(dialog.isShowing());
        return dialog;
    }

    /** Plays the browser in TwitterShare's sign-in dialog: opens the authorization page, follows it to the callback. */
    private static void authorizeOnTwitter() throws Exception {
        WebView[] web = new WebView[1];
        AppHost.waitUntil("the Twitter sign-in page", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The sign-in page is a WebView set as the dialog's content; polling continues until
            // it is there.
            View content = d.isShowing() ? ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0) : null;
            return (web[0] = content instanceof WebView ? (WebView) content : null) != null;
        });
        // The page is fetched directly with redirects off, so the callback URL can be read from
        // the Location header.
        HttpURLConnection http = (HttpURLConnection) new URL(shadowOf(web[0]).getLastLoadedUrl()).openConnection();
        http.setInstanceFollowRedirects(false);
        String callback = http.getHeaderField("Location");
        http.disconnect();
        // Handing the callback to the WebViewClient completes sign-in; true means the client took
        // the URL itself.
        assertTrue(shadowOf(web[0]).getWebViewClient().shouldOverrideUrlLoading(web[0], callback));
    }

    /** Waits for TwitterShare to tell its n-th success in this test; returns the status the stub recorded last. */
    private ApiServer.Tweet tweeted(int n) {
        // The toast count grows through a test, so n picks out the n-th success.
        AppHost.waitUntil("TwitterShare's answer", () -> ShadowToast.shownToastCount() == n);
        assertEquals("Successfully shared to Twitter.", ShadowToast.getTextOfLatestToast());
        List<ApiServer.Tweet> all = server.statuses();
        // The last recorded status belongs to this share.
        return all.get(all.size() - 1);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers GCM messages as the system would: each to the receiver, all to the one service it starts, until it stops. */
    private GcmIntentService push(String... messages) {
        ServiceController<GcmIntentService> service = null;
        for (int i = 0; i < messages.length; i++) {
            // Each message goes through the receiver as the GCM RECEIVE intent would.
            Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", messages[i]).putExtra("from", "gcm");
            new GcmBroadcastReceiver().onReceive(app, received);
            // The receiver must start GcmIntentService; its started intent is what drives the
            // service.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
            // The first message creates the service and later ones reuse it, with start ids 1, 2
            // and so on, as the system numbers start requests.
            service = (service == null ? Robolectric.buildService(GcmIntentService.class, started).create() : service.withIntent(started))
                    .startCommand(0, i + 1);
        }
        ShadowService shadow = shadowOf(service.get());
        // Once every message is handled, the service stops itself with the last start id; for two
        // messages that id is 2.
        AppHost.waitUntil("the messages to be handled", () -> shadow.isStoppedBySelf() && shadow.getStopSelfId() == messages.length);
        return service.get();
    }
}
