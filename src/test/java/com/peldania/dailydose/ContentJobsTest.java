package com.peldania.dailydose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldania.dailydose.activities.DisplayContentActivity;
import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.adapters.AlternateListAdapter;
import com.peldania.dailydose.adapters.CategoryListAdapter;
import com.peldania.dailydose.adapters.LoveBibleInspiAdapter;
import com.peldania.dailydose.adapters.NewsListAdapter;
import com.peldania.dailydose.fragments.AlternateListFragment;
import com.peldania.dailydose.fragments.DashboardFragment;
import com.peldania.dailydose.fragments.FullImageFragment;
import com.peldania.dailydose.fragments.HoroscopeFragment;
import com.peldania.dailydose.fragments.LoveBibleInspiFragment;
import com.peldania.dailydose.fragments.NewsFragment;
import com.peldania.dailydose.http.models.Content;
import com.peldania.dailydose.http.services.ContentService;
import com.peldania.dailydose.stub.ApiServer;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import retrofit.RestAdapter;

/** The content jobs, signed in, through MainActivity's screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    private ApiServer server;
    private ActivityController<MainActivity> mainCtl;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
    }

    /**
     * A direct call on the stub, outside the app, answered as UTF-8 text.
     */
    private String api(String query) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/api/?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The category's items as the server gives them to the signed-in subscriber. */
    private Content[] content(int categoryId) throws Exception {
        // limit=99 fetches a whole category in one answer; subscriber_id makes the read flags
        // those of the signed-in user.
        return new Gson().fromJson(api("method=content&limit=99&offset=0&category_id=" + categoryId
                + "&subscriber_id=" + main.subscriberId), Content[].class);
    }

    /** Ids of the category's items the signed-in subscriber has read, as the server keeps them. */
    private Set<Integer> serverRead(int categoryId) {
        try {
            // Checked exceptions become an AssertionError so this can run inside waitUntil's
            // BooleanSupplier.
            return Arrays.stream(content(categoryId)).filter(Content::isContentRead).map(Content::getContentId).collect(Collectors.toSet());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new subscriber on the stub (nothing read yet), signed in as the splash does with a saved number. */
    private String signInNewUser(String fullname) throws Exception {
        // "9" and nine digits from 100000000 to 999999999, always 10 digits; floorMod keeps a
        // negative nanoTime in range. A remainder of 234567890 gives "9334567890".
        String number = "9" + (100000000 + Math.floorMod(System.nanoTime(), 900000000));
        AppHost.registerOnServer(number, fullname);
        signIn(number);
        return number;
    }

    private void signIn(String number) {
        mainCtl = AppHost.signedIn(number);
        main = mainCtl.get();
        // The dashboard shows nine categories once the server has answered.
        rows(9);
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private RecyclerView list() {
        // Between fragment transactions the screen or its view can be null; null here makes the
        // callers keep waiting.
        View v = screen() == null ? null : screen().getView();
        return v == null ? null : (RecyclerView) v.findViewById(R.id.recyclerView);
    }

    /** Waits for the open list to hold that many items, laid out. */
    private RecyclerView rows(int count) {
        // Count alone isn't enough: rows must also be laid out, or
        // findViewHolderForAdapterPosition finds nothing. An empty list has no children to wait
        // for.
        AppHost.waitUntil(count + " rows", () -> list() != null && list().getAdapter().getItemCount() == count
                && (count == 0 || list().getChildCount() > 0) && !list().isLayoutRequested());
        return list();
    }

    private static View row(RecyclerView rv, int position) {
        // Rows that are off screen or not laid out have no holder and give null.
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        return vh == null ? null : vh.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int visibility(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    private <T extends Fragment> T open(int dashboardRow, Class<? extends T> screen) {
        // Scroll first: a row off screen has no view to click.
        list().scrollToPosition(dashboardRow);
        AppHost.waitUntil("row " + dashboardRow, () -> row(list(), dashboardRow) != null);
        row(list(), dashboardRow).performClick();
        // Waits for resumed, not just added, so the fragment's view and its loads have started.
        AppHost.waitUntil(screen.getSimpleName(), () -> screen.isInstance(screen()) && screen().isResumed());
        return screen.cast(screen());
    }

    private String title() {
        return main.getSupportActionBar().getTitle().toString();
    }

    /**
     * A pull on the list, as a finger does: down, drag well past the trigger distance, up. The widget then animates
     * its spinner into place and, when the frame that ends that animation is drawn, calls its listener; Robolectric
     * draws no frames, so the spinner view is told the animation ended, as drawing would.
     */
    private static void pull(View swipeRefresh) {
        // All events share one time for down and event time; only the positions move.
        long t = SystemClock.uptimeMillis();
        swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Seven moves, y 40 to 400 in steps of 60, a 390 px drag from the down at y 10.
        for (int y = 40; y <= 400; y += 60) {
            swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // 300 ms on the looper clock lets the spinner's move into place run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int i = 0; i < ((ViewGroup) swipeRefresh).getChildCount(); i++) {
            View spinner = ((ViewGroup) swipeRefresh).getChildAt(i);
            // Matched by simple name rather than by type; only the spinner child gets the call.
            if (spinner.getClass().getSimpleName().equals("CircleImageView")) {
                ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
            }
        }
    }

    /** Taps a list row that opens DisplayContentActivity; main goes to the background as the system does. */
    private ActivityController<DisplayContentActivity> read(int position) {
        row(list(), position).performClick();
        // Taken as started for a result, so backToMain can hand the result back against the same
        // intent.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Main is paused and stopped, as when another activity covers it.
        mainCtl.pause().stop();
        return Robolectric.buildActivity(DisplayContentActivity.class, intent).setup();
    }

    /** The view of a page the pager holds (the adapter hands back the fragment it made for it). */
    private static View page(ViewPager pager, int position) {
        // The page's view is null if the pager has not built that page's fragment view yet.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** DisplayContentActivity has finished: main comes back and gets its result, as the system delivers it. */
    private void backToMain(DisplayContentActivity display, Intent request) {
        assertTrue(display.isFinishing());
        mainCtl.restart();
        // The request intent must be the one main started for a result, or main won't match the
        // result to its request.
        shadowOf(main).receiveResult(request, shadowOf(display).getResultCode(), shadowOf(display).getResultIntent());
        mainCtl.resume();
    }

    /** Touches the horoscope wheel at that angle (degrees counter-clockwise from 3 o'clock); returns the latest dialog. */
    private static Dialog touch(View wheel, int degrees) {
        // Screen y grows downward, so the sine is subtracted; the touch is 100 px from the wheel's
        // centre, and 90 degrees lands straight above it. Only a down is sent.
        double a = Math.toRadians(degrees);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                (float) (wheel.getWidth() / 2 + 100 * Math.cos(a)), (float) (wheel.getHeight() / 2 - 100 * Math.sin(a)), 0));
        // If the touch opens no dialog, this is an earlier one or null.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth first, children in order; the first match wins.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void dashboardShowsCategoriesAndTapOpensThatScreen() throws Exception {
        signInNewUser("Pedro Penduko");
        assertTrue(screen() instanceof DashboardFragment);
        View news = row(list(), 0);
        // Category names are shown as their letters joined by non-breaking spaces.
        assertEquals("N\u00A0E\u00A0W\u00A0S", text(news, R.id.tvCategoryName));
        assertEquals("Top stories of the day, in a few lines.", text(news, R.id.tvCategoryDesc));
        // Waits until Picasso has set its drawable, matched by class name.
        AppHost.waitUntil("the category's picture", () ->
                ((ImageView) news.findViewById(R.id.ivBackDrop)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        open(1, AlternateListFragment.class);
        assertEquals("H\u00A0E\u00A0A\u00A0L\u00A0T\u00A0H", title());
    }

    @Test
    public void categoriesArrivingWhileTheAppIsAwayShowTheDashboardOnReturn() throws Exception {
        Intent intent = AppHost.signingIn("9171234567");
        // The activity is paused, its state saved and it is stopped before the categories arrive;
        // they are handled only after the lock is released.
        synchronized (server) { // the stub answers under its lock: the categories come after the user has left
            mainCtl = Robolectric.buildActivity(MainActivity.class, intent).setup();
            mainCtl.pause().saveInstanceState(new Bundle()).stop();
        }
        main = mainCtl.get();
        AppHost.waitUntil("the categories", () -> !main.categoryList.isEmpty());
        // The answer's posted work runs while main is still stopped.
        shadowOf(Looper.getMainLooper()).idle();
        // Coming back must show the dashboard that the answer could not show while away.
        mainCtl.restart().resume();
        rows(9);
        assertTrue(screen() instanceof DashboardFragment);
    }

    @Test
    public void eachListSendsItsTapsToItsOwnScreen() throws Exception {
        signInNewUser("Pedro Penduko");
        List<Content> items = new ArrayList<>();
        List<String> tapped = new ArrayList<>();
        RecyclerView parent = list();
        // Two sets of adapters over one item list. The second set is made last, so a listener kept
        // across instances would report screen 1.
        RecyclerView.Adapter<?>[][] lists = new RecyclerView.Adapter<?>[2][];
        for (int i = 0; i < 2; i++) { // two screens' lists at once, each with its own listener
            String screen = "screen " + i;
            NewsListAdapter news = new NewsListAdapter(main, items, R.layout.row_content_news);
            news.SetOnItemClickListener((v, p) -> tapped.add(screen));
            AlternateListAdapter alternate = new AlternateListAdapter(main, items, R.layout.row_content_news, 6);
            alternate.SetOnItemClickListener((v, p) -> tapped.add(screen));
            CategoryListAdapter categories = new CategoryListAdapter(main, new ArrayList<>(), R.layout.row_category_list);
            categories.SetOnItemClickListener((v, p) -> tapped.add(screen));
            LoveBibleInspiAdapter quotes = new LoveBibleInspiAdapter(main, items, R.layout.row_universal);
            quotes.SetOnItemClickListener((v, p) -> tapped.add(screen));
            lists[i] = new RecyclerView.Adapter<?>[] {news, alternate, categories, quotes};
        }
        for (RecyclerView.Adapter<?> first : lists[0]) {
            // Rows are created but never bound; a tap must still reach this adapter's own
            // listener.
            first.onCreateViewHolder(parent, 0).itemView.performClick();
        }
        assertEquals(List.of("screen 0", "screen 0", "screen 0", "screen 0"), tapped);
    }

    @Test
    public void aRowReboundToAnItemWithAnUnreadableDateShowsThatDate() throws Exception {
        signInNewUser("Pedro Penduko");
        Content dated = content(6)[0];
        // A copy of item 1 through JSON, with "2016-" replaced so its date no longer parses.
        Content undated = new Gson().fromJson(new Gson().toJson(content(6)[1]).replace("2016-", "someday "), Content.class);
        List<Content> items = List.of(dated, undated);
        RecyclerView.Adapter[] adapters = {new NewsListAdapter(main, items, R.layout.row_content_news),
                new AlternateListAdapter(main, items, R.layout.row_content_news, 6)};
        // One holder bound twice: the second bind must replace the first item's formatted date
        // with the raw text.
        for (RecyclerView.Adapter adapter : adapters) { // a recycled row: bound to one item, then to the other
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list(), 0);
            adapter.onBindViewHolder(holder, 0);
            assertEquals("March 12, 2016", text(holder.itemView, R.id.tvContentDate));
            adapter.onBindViewHolder(holder, 1);
            assertEquals(undated.getScheduledContentDate(), text(holder.itemView, R.id.tvContentDate));
        }
    }

    @Test
    public void drawerShowsHeaderCategoriesAndBadgesHighlightsAndChangesScreen() throws Exception {
        String number = signInNewUser("Pedro Penduko");
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.rvNavDrawer);
        // Drawer rows: 0 header, 1 Dashboard, 2 divider, 3 the CATEGORIES label, then categories
        // from 4 (News, Health, ...). Badges come with a later answer.
        AppHost.waitUntil("badges", () -> row(drawer, 4) != null && visibility(row(drawer, 4), R.id.flBadge) == View.VISIBLE);
        View header = row(drawer, 0);
        // The first name is split into its first letter and the rest: "Pedro" gives "P" and
        // "edro".
        assertEquals("P", text(header, R.id.tvFirstNameLetter));
        assertEquals("edro", text(header, R.id.tvFirstName));
        // The number is shown with a leading 0.
        assertEquals("0" + number, text(header, R.id.tvMobileNumber));
        assertNotNull(((ImageView) header.findViewById(R.id.ivProfilePic)).getDrawable());
        assertEquals("Dashboard", text(row(drawer, 1), R.id.tvMenuText));
        assertEquals(View.INVISIBLE, visibility(row(drawer, 1), R.id.ivMenuIcon));
        assertEquals(View.VISIBLE, visibility(row(drawer, 2), R.id.vDivider));
        assertEquals(View.GONE, visibility(row(drawer, 2), R.id.rlMenu));
        assertEquals("CATEGORIES", text(row(drawer, 3), R.id.tvMenuText));
        assertEquals(View.GONE, visibility(row(drawer, 3), R.id.flBadge));
        View news = row(drawer, 4), health = row(drawer, 5);
        assertEquals("News", text(news, R.id.tvMenuText));
        assertEquals("12", text(news, R.id.tvBadgeText));
        AppHost.waitUntil("the icon", () ->
                ((ImageView) news.findViewById(R.id.ivMenuIcon)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        health.performClick();
        AppHost.waitUntil("Health", () -> screen() instanceof AlternateListFragment && screen().isResumed());
        // The highlight is applied on a layout pass, so wait for one to finish.
        AppHost.waitUntil("the highlight", () -> !drawer.isLayoutRequested());
        int selected = main.getResources().getColor(R.color.material_drawer_selected_text);
        assertEquals(selected, ((TextView) row(drawer, 5).findViewById(R.id.tvMenuText)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) row(drawer, 4).findViewById(R.id.tvMenuText)).getCurrentTextColor());
        // tap runs the looper, so a screen change, had the label caused one, would have happened
        // by now.
        AppHost.tap(row(drawer, 3)); // the label: no screen change
        assertTrue(screen() instanceof AlternateListFragment);
        row(drawer, 1).performClick();
        AppHost.waitUntil("the dashboard", () -> screen() instanceof DashboardFragment);
        rows(9);
        AppHost.waitUntil("the highlight gone", () -> !drawer.isLayoutRequested());
        assertNotEquals(selected, ((TextView) row(drawer, 5).findViewById(R.id.tvMenuText)).getCurrentTextColor());

        // DisplayContentActivity's drawer: the same rows, its category highlighted; a tap shows that screen in MainActivity
        open(0, NewsFragment.class);
        rows(5);
        // The other activity's drawer lists the same rows with News (row 4) highlighted; Health is
        // tapped there.
        ActivityController<DisplayContentActivity> display = read(0);
        RecyclerView its = (RecyclerView) display.get().findViewById(R.id.rvNavDrawer);
        AppHost.waitUntil("its drawer", () -> row(its, 5) != null);
        assertEquals("0" + number, text(row(its, 0), R.id.tvMobileNumber));
        assertEquals(selected, ((TextView) row(its, 4).findViewById(R.id.tvMenuText)).getCurrentTextColor());
        assertEquals("12", text(row(its, 5), R.id.tvBadgeText));
        row(its, 5).performClick();
        // The tap finishes DisplayContentActivity with a result; main then shows Health.
        backToMain(display.get(), display.getIntent());
        AppHost.waitUntil("Health from there", () -> screen() instanceof AlternateListFragment && screen().isResumed());
        assertEquals("H\u00A0E\u00A0A\u00A0L\u00A0T\u00A0H", title());
    }

    @Test
    public void readingPagesFromTheTappedItemMarksReadLoadsMoreAndTheListShowsThemRead() throws Exception {
        signInNewUser("Pedro Penduko");
        open(0, NewsFragment.class);
        RecyclerView rv = rows(5);
        // Item 1 is tapped, so the pager opens on page 1, not 0.
        ActivityController<DisplayContentActivity> display = read(1);
        ViewPager pager = (ViewPager) display.get().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        View page = page(pager, 1);
        assertEquals("Fun run for a cause", text(page, R.id.tvContentTitle));
        // The page shows the date as the server sends it; the list shows it formatted.
        assertEquals("2016-03-11 06:00:00", text(page, R.id.tvContentDate));
        assertEquals("Register until Friday", text(page, R.id.tvEmphasis));
        assertEquals("Proceeds of the charity fun run will go to public school libraries.", text(page, R.id.tvContent));

        // Pages 2, 3, 1, 3, 4: page 3 is shown twice and 4 is the last of five while the next
        // batch is held; it must be asked for once, bringing 5 to 12.
        synchronized (server) { // the stub answers under its lock: the last page is built again while the batch loads
            for (int i : new int[] {2, 3, 1, 3, 4}) {
                pager.setCurrentItem(i);
                shadowOf(main.getMainLooper()).idle();
            }
        }
        AppHost.waitUntil("the next batch", () -> pager.getAdapter().getCount() == 12);
        AppHost.settle(); // a second answer, had the batch been asked for twice
        assertEquals(12, pager.getAdapter().getCount());
        pager.setCurrentItem(5);
        assertEquals("School year schedule released", text(page(pager, 5), R.id.tvContentTitle));
        // Pages 1 to 5 were seen: items 111 down to 107. Page 0, item 112, never was.
        AppHost.waitUntil("read marks on the server", () -> serverRead(1).equals(Set.of(111, 110, 109, 108, 107)));

        display.get().onBackPressed();
        backToMain(display.get(), display.getIntent());
        // Rows 1 and 2 now show read; row 0 (item 112, not viewed) still shows new.
        AppHost.waitUntil("rows shown read", () -> !rv.isLayoutRequested() && visibility(row(rv, 2), R.id.tvNew) == View.GONE);
        assertEquals(View.GONE, visibility(row(rv, 1), R.id.tvNew));
        assertEquals(View.VISIBLE, visibility(row(rv, 0), R.id.tvNew));
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.rvNavDrawer);
        // 7 is News's 12 items less the 5 read.
        AppHost.waitUntil("News's unread count from the server", () -> text(row(drawer, 4), R.id.tvBadgeText).equals("7"));
    }

    @Test
    public void newsAndAlternateListsPageOnScrollRefreshOnPullAndMarkNew() throws Exception {
        signInNewUser("Pedro Penduko");
        // For these two the dashboard row is the category id less 1.
        for (int id : new int[] {1, 6}) { // News (NewsFragment), Finance (AlternateListFragment)
            open(id - 1, id == 1 ? NewsFragment.class : AlternateListFragment.class);
            RecyclerView rv = rows(5);
            assertEquals("March 12, 2016", text(row(rv, 0), R.id.tvContentDate));
            assertEquals(View.VISIBLE, visibility(row(rv, 0), R.id.tvNew));
            // 3000 px reaches the end of five rows and loads the next five.
            rv.scrollBy(0, 3000);
            rows(10);

            // Marks the category's item 12 (112 or 612), shown first in the list, read straight on
            // the server; the refresh must show it read and the next row still new.
            api("method=is_read&content_id=" + (id * 100 + 12) + "&subscriber_id=" + main.subscriberId);
            rv.scrollToPosition(0);
            AppHost.waitUntil("the top", () -> row(rv, 0) != null && !rv.isLayoutRequested());
            View swipeRefresh = screen().getView().findViewById(R.id.swipeRefreshLayout);
            pull(swipeRefresh);
            rows(5);
            AppHost.waitUntil("the refresh to end", () -> !((SwipeRefreshLayout) swipeRefresh).isRefreshing());
            assertEquals(View.GONE, visibility(row(rv, 0), R.id.tvNew));
            assertEquals(View.VISIBLE, visibility(row(rv, 1), R.id.tvNew));
            // Drawer row 1 returns to the dashboard for the next loop.
            row((RecyclerView) main.findViewById(R.id.rvNavDrawer), 1).performClick();
            rows(9);
        }
    }

    @Test
    public void listsLoadAgainAfterAFailedLoadAndShowAnEmptyAnswer() throws Exception {
        signInNewUser("Pedro Penduko");
        int closed;
        // The port of a socket just closed: nothing listens there, so calls to it fail.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        ContentService down = new RestAdapter.Builder().setEndpoint("http://127.0.0.1:" + closed).build().create(ContentService.class);
        List<Class<? extends Fragment>> screens = List.of(NewsFragment.class, AlternateListFragment.class, LoveBibleInspiFragment.class);
        for (int i = 0; i < 3; i++) { // dashboard rows 0, 5, 6: News, Finance, Love Quotes (8 items)
            open(new int[] {0, 5, 6}[i], screens.get(i));
            RecyclerView rv = rows(5);
            // The screen's private contentService is swapped by name; renaming the field breaks
            // this test.
            Object up = ReflectionHelpers.getField(screen(), "contentService");
            ReflectionHelpers.setField(screen(), "contentService", down); // the network fails
            // Compared by identity with the earlier message, so the previous loop's failure does
            // not count.
            View shown = main.findViewById(R.id.snackbar_text); // an earlier failure's message, if any
            rv.scrollBy(0, 3000);
            AppHost.waitUntil("the failed page load", () -> main.findViewById(R.id.snackbar_text) != null
                    && main.findViewById(R.id.snackbar_text) != shown);
            ReflectionHelpers.setField(screen(), "contentService", up); // and is back: the next scroll loads the page
            // A small scroll after the failure must try the page again; Love Quotes has 8 items,
            // so its second page holds 3.
            rv.scrollBy(0, -10);
            rows(i == 2 ? 8 : 10);

            ReflectionHelpers.setField(screen(), "contentService", down);
            rv.scrollToPosition(0);
            AppHost.waitUntil("the top", () -> row(rv, 0) != null && !rv.isLayoutRequested());
            View swipeRefresh = screen().getView().findViewById(R.id.swipeRefreshLayout);
            pull(swipeRefresh);
            // A failed refresh must still stop the spinner.
            AppHost.waitUntil("the failed refresh to end", () -> !((SwipeRefreshLayout) swipeRefresh).isRefreshing());
            ReflectionHelpers.setField(screen(), "contentService", up);

            int trial = server.freeTrialDays;
            // Restored in finally, so a failure here leaves later loops and tests with the normal
            // trial.
            server.freeTrialDays = 0; // the server now answers with no items: the list empties
            try {
                pull(swipeRefresh);
                rows(0);
            } finally {
                server.freeTrialDays = trial;
            }
            // The list emptied by the answer shows its empty view.
            assertEquals(View.VISIBLE, visibility(screen().getView(), R.id.tvEmptyView));
            row((RecyclerView) main.findViewById(R.id.rvNavDrawer), 1).performClick();
            rows(9);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPullWhileAPageLoadsIsRefusedSoTheListKeepsItsOrder() throws Exception {
        signInNewUser("Pedro Penduko");
        List<Class<? extends Fragment>> screens = List.of(NewsFragment.class, AlternateListFragment.class, LoveBibleInspiFragment.class);
        for (int i = 0; i < 3; i++) { // dashboard rows 0, 5, 6: News, Finance, Love Quotes (8 items)
            open(new int[] {0, 5, 6}[i], screens.get(i));
            RecyclerView rv = rows(5);
            View swipeRefresh = screen().getView().findViewById(R.id.swipeRefreshLayout);
            // The scroll asks for the next page, held by the lock; a pull at the top meanwhile
            // must be refused.
            synchronized (server) { // the stub answers under its lock: the next page is on its way while the user pulls
                rv.scrollBy(0, 3000);
                rv.scrollToPosition(0);
                AppHost.waitUntil("the top", () -> row(rv, 0) != null && !rv.isLayoutRequested());
                pull(swipeRefresh);
                // Refused at once: the spinner never starts while the page is loading.
                assertFalse(((SwipeRefreshLayout) swipeRefresh).isRefreshing());
            }
            int count = i == 2 ? 8 : 10;
            rows(count);
            // The list must hold the server's first items in the server's order; a refresh taken
            // while the page loaded would duplicate or reorder them.
            List<Integer> expected = Arrays.stream(content(new int[] {1, 6, 7}[i])).limit(count).map(Content::getContentId).collect(Collectors.toList());
            assertEquals(expected, ((List<Content>) ReflectionHelpers.getField(screen(), "mContent")).stream()
                    .map(Content::getContentId).collect(Collectors.toList()));
            row((RecyclerView) main.findViewById(R.id.rvNavDrawer), 1).performClick();
            rows(9);
        }
    }

    @Test
    public void alternateListsShowTheirRowLayoutsAndColourOnlyImages() throws Exception {
        signInNewUser("Pedro Penduko");
        open(5, AlternateListFragment.class); // Finance: news rows; an image_url of the base URL and "#RRGGBB" is that colour
        RecyclerView rv = rows(5);
        AppHost.waitUntil("the third row", () -> row(rv, 2) != null);
        View colour = row(rv, 2);
        assertEquals("Cook at home", text(colour, R.id.tvTitle));
        int purple = Color.parseColor("#6A1B9A");
        // A colour-only image is drawn as a GradientDrawable of that colour.
        assertEquals(purple, ((GradientDrawable) ((ImageView) colour.findViewById(R.id.ivBackdrop)).getDrawable()).getColor().getDefaultColor());
        // Colour-only rows show neither the picture overlay nor a date.
        assertEquals(View.GONE, visibility(colour, R.id.ivOverlay));
        assertEquals(View.GONE, visibility(colour, R.id.tvContentDate));
        AppHost.waitUntil("a picture row's overlay", () -> visibility(row(rv, 0), R.id.ivOverlay) == View.VISIBLE);

        ActivityController<DisplayContentActivity> display = read(2);
        ViewPager pager = (ViewPager) display.get().findViewById(R.id.pager);
        View page = page(pager, 2);
        assertEquals(View.GONE, visibility(page, R.id.tvContentTitle));
        assertEquals("Cook at home", text(page, R.id.tvTitleCenter));
        assertEquals("", text(page, R.id.tvEmphasis)); // a text with no emphasis is shown once, whole
        assertEquals("Home-cooked meals cost a fraction of eating out.", text(page, R.id.tvContent));
        assertEquals(purple, ((GradientDrawable) ((ImageView) page.findViewById(R.id.ivBackdrop)).getDrawable()).getColor().getDefaultColor());
        display.get().onBackPressed();
        backToMain(display.get(), display.getIntent());

        // Drawer row 6 is Promo & Deals, category_id 3.
        row((RecyclerView) main.findViewById(R.id.rvNavDrawer), 6).performClick(); // Promo & Deals: rows with an image and a title
        AppHost.waitUntil("Promo & Deals", () -> screen() instanceof AlternateListFragment && screen().getArguments().getInt("category_id") == 3);
        View promo = row(rows(5), 0);
        assertEquals("Ice cream happy hour", text(promo, R.id.tvTitle));
        // The promo row's layout has no date view at all.
        assertNull(promo.findViewById(R.id.tvContentDate));
    }

    @Test
    public void quotesOpenFullImagesThatPageMarkReadLoadMoreAndDownload() throws Exception {
        signInNewUser("Pedro Penduko");
        LoveBibleInspiFragment quotes = open(6, LoveBibleInspiFragment.class);
        assertEquals("LOVE QUOTES", title());
        assertEquals(main.getResources().getColor(R.color.love_background),
                ((ColorDrawable) quotes.getView().findViewById(R.id.llContainer).getBackground()).getColor());
        row(rows(5), 0).performClick();
        assertTrue(screen() instanceof FullImageFragment); // shown at once: a second tap can't reach the list
        AppHost.waitUntil("the full image", () -> screen() instanceof FullImageFragment && screen().isResumed());
        View v = screen().getView();
        ViewPager pager = (ViewPager) v.findViewById(R.id.viewpager);
        assertEquals("March 08, 2016", text(v, R.id.tvContentDate));
        // Next moves to older items, so the date goes back a day.
        AppHost.tap(v.findViewById(R.id.llNext));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("March 07, 2016", text(v, R.id.tvContentDate));
        AppHost.tap(v.findViewById(R.id.llPrev));
        assertEquals("March 08, 2016", text(v, R.id.tvContentDate));
        AppHost.tap(v.findViewById(R.id.llNext));
        // The pager moves to 2, 3 and back to 2, the third-last of five, while the batch is held;
        // it must be asked for once, bringing 5 to 8.
        synchronized (server) { // the stub answers under its lock: back and forth at the third-last while the batch loads
            AppHost.tap(v.findViewById(R.id.llNext));
            AppHost.tap(v.findViewById(R.id.llNext));
            AppHost.tap(v.findViewById(R.id.llPrev));
        }
        AppHost.waitUntil("more images", () -> pager.getAdapter().getCount() == 8);
        AppHost.settle(); // a second answer, had the batch been asked for twice
        assertEquals(8, pager.getAdapter().getCount());
        // Pages 0 to 3 were seen: items 708 to 705.
        AppHost.waitUntil("read marks on the server", () -> serverRead(7).equals(Set.of(708, 707, 706, 705)));

        File folder = new File(new Constants().getDownloadImagePath());
        // Counting first finds the new file whatever earlier runs left in the folder.
        int before = folder.list().length;
        AppHost.waitUntil("the pages", () -> pager.getChildCount() > 0);
        // Child 0 can be any page the pager holds; the sheet saves the current page's picture, not
        // this one's.
        pager.getChildAt(0).findViewById(R.id.ivImage).performLongClick(); // a page's picture; the sheet saves the current one
        Dialog sheet = ShadowDialog.getLatestDialog();
        AdapterView<?> items = find(sheet.getWindow().getDecorView(), AdapterView.class);
        // The sheet's first item is the save action.
        items.performItemClick(null, 0, items.getItemIdAtPosition(0));
        AppHost.waitUntil("the photo saved", () -> folder.list().length == before + 1);
        File[] saved = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        // The newest .jpg by modification time is the one just saved.
        byte[] jpeg = Files.readAllBytes(Arrays.stream(saved).max((a, b) -> Long.compare(a.lastModified(), b.lastModified())).get().toPath());
        // A JPEG file starts with the bytes FF D8.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        main.onBackPressed(); // back to the list, which shows the quotes seen as read
        // Back returns the same fragment instance from the back stack.
        AppHost.waitUntil("the list", () -> screen() == quotes && quotes.isResumed());
        RecyclerView rv = rows(5);
        // Rows 0 to 2 are among the pages seen in the full image.
        for (int i = 0; i <= 2; i++) {
            assertEquals(View.GONE, visibility(row(rv, i), R.id.tvNew));
        }
    }

    @Test
    public void fullImageComesBackWhenTheSystemRecreatesTheApp() throws Exception {
        signInNewUser("Pedro Penduko");
        open(6, LoveBibleInspiFragment.class);
        row(rows(5), 0).performClick();
        AppHost.waitUntil("the full image", () -> screen() instanceof FullImageFragment && screen().isResumed());
        // The categories' answer is held by the lock so it cannot replace the restored screen
        // before the check.
        synchronized (server) { // the stub answers under its lock: the categories' answer can't replace the restored screen yet
            mainCtl.recreate();
            main = mainCtl.get();
            assertTrue(screen() instanceof FullImageFragment);
            // The restored pager holds the five items shown before the recreate.
            assertEquals(5, ((ViewPager) screen().getView().findViewById(R.id.viewpager)).getAdapter().getCount());
        }
    }

    @Test
    public void horoscopeShowsTodayAndTheTappedSignsFortuneMarkedRead() throws Exception {
        signInNewUser("Pedro Penduko");
        View v = open(3, HoroscopeFragment.class).getView();
        // Today's date, in the same pattern the screen uses.
        assertEquals(new SimpleDateFormat("MMMM dd, yyyy").format(new Date()), text(v, R.id.tvDateToday));
        AppHost.waitUntil("the fortunes", () -> visibility(v, R.id.loadingView) == View.GONE);
        View wheel = v.findViewById(R.id.ivHoroscopeCircle);
        // Angles are counted counter-clockwise from 3 o'clock; 90 and 100 both fall on Cancer.
        Object[][] taps = {{15, "Aries", "March 21 - April 19", "aries"}, {100, "Cancer", "June 21 - July 22", "cancer"}, {90, "Cancer", "June 21 - July 22", "cancer"},
                {250, "Sagittarius", "November 22 - December 21", "sagittarius"}, {345, "Pisces", "February 19 - March 20", "pisces"}};
        for (Object[] tap : taps) {
            Dialog d = touch(wheel, (Integer) tap[0]);
            assertTrue(d.isShowing());
            assertEquals(tap[1], ((TextView) d.findViewById(R.id.tvHoroscopeName)).getText().toString());
            assertEquals(tap[2], ((TextView) d.findViewById(R.id.tvHoroscopeDates)).getText().toString());
            Content fortune = Arrays.stream(content(4)).filter(c -> c.getSubcategory().equals(tap[3])).findFirst().get();
            assertEquals(fortune.getContent(), ((TextView) d.findViewById(R.id.tvHoroscopeDesc)).getText().toString());
            assertNotNull(((BitmapDrawable) ((ImageView) d.findViewById(R.id.roundImage)).getDrawable()).getBitmap());
            AppHost.tap(d.findViewById(R.id.ivCloseBtn));
        }
        // Cancer was tapped twice but is marked once: four fortunes read.
        AppHost.waitUntil("read marks on the server", () -> serverRead(4).equals(Set.of(401, 404, 409, 412)));
    }

    @Test
    public void subscriberWithNoTrialDaysLeftGetsEmptyLists() throws Exception {
        // A number the stub already knows, with no trial days left, so there is no registering
        // here.
        signIn("9181234567");
        assertEquals(0, main.freeTrialDaysLeft);
        List<Class<? extends Fragment>> screens = List.of(NewsFragment.class, AlternateListFragment.class, LoveBibleInspiFragment.class);
        for (int i = 0; i < 3; i++) { // dashboard rows 0, 1, 6: News, Health, Love Quotes
            View v = open(new int[] {0, 1, 6}[i], screens.get(i)).getView();
            AppHost.waitUntil("the server's answer", () -> visibility(v, R.id.loadingView) == View.GONE);
            assertEquals(0, list().getAdapter().getItemCount());
            assertEquals(View.VISIBLE, visibility(v, R.id.tvEmptyView));
            row((RecyclerView) main.findViewById(R.id.rvNavDrawer), 1).performClick();
            rows(9);
        }
        View horoscope = open(3, HoroscopeFragment.class).getView(); // no fortunes: a tapped sign still shows its dialog
        AppHost.waitUntil("the server's answer", () -> visibility(horoscope, R.id.loadingView) == View.GONE);
        Dialog d = touch(horoscope.findViewById(R.id.ivHoroscopeCircle), 15);
        // The touch may open no dialog at all, so null is checked before isShowing.
        assertTrue(d != null && d.isShowing());
        assertEquals("Aries", ((TextView) d.findViewById(R.id.tvHoroscopeName)).getText().toString());
    }
}
