/*
 * Shows a swipeable pager of content items for one category, next to a navigation drawer of
 * categories and account actions. The launching intent supplies the starting page, paging offset,
 * subscriber data and three JSON-encoded lists, which onCreate decodes before building the drawer
 * and pager. As the user swipes, each selected page is recorded and reported to the server as
 * read. Reaching the last loaded page requests the next batch, which is appended to the shared
 * contentList that the pager adapter reads. On back press, the recorded page indices become this
 * activity's result as a JSON array; a drawer click instead hands a category choice to
 * passDrawerSelectedCategoryForChangeScreen and finishes.
 */
package com.peldania.dailydose.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wagnerandade.coollection.Coollection;
import com.peldania.dailydose.Constants;
import com.peldania.dailydose.R;
import com.peldania.dailydose.adapters.NavDrawerAdapter;
import com.peldania.dailydose.fragments.ContentSlideFragment;
import com.peldania.dailydose.http.RestClient;
import com.peldania.dailydose.http.models.Category;
import com.peldania.dailydose.http.models.Content;
import com.peldania.dailydose.http.services.ContentService;
import com.peldania.dailydose.http.services.RestResponse;
import com.peldania.dailydose.utils.IntentUtil;
import com.peldania.dailydose.utils.twitter.TwitterSession;
import com.peldania.dailydose.widgets.NavDrawerItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DisplayContentActivity extends BaseActivity {

    /**
     * Pages shown by the pager. It starts as the list decoded from the intent and grows as later
     * batches arrive, so the adapter's count changes with it.
     */
    public List<Content> contentList = new ArrayList<Content>();
    List<NavDrawerItem> listItems = new ArrayList<NavDrawerItem>();
    /**
     * Every page index selected while this screen is open, in order and with repeats. It is
     * returned to the caller on back press.
     */
    List<Integer> selectedIndices = new ArrayList<>();

    private DrawerLayout mDrawerLayout;

    private ViewPager mPager;
    private Toolbar toolbar;

    ActionBarDrawerToggle drawerToggle;

    NavDrawerAdapter navDrawerAdapter;

    IntentUtil mIntentUtil;

    private PagerAdapter mPagerAdapter;

    List<Category> categoryList = new ArrayList<Category>();
    String subscriberId = "0";

    ContentService contentService;

    /**
     * currentOffset is the server offset of the next batch and is replaced by the intent value in
     * onCreate. Each successful fetch advances it by requestListLimit, for example from 7 to 14.
     */
    int currentOffset = 7, requestListLimit = 7;
    /**
     * Set while a fetch is in flight, so getItem does not start a second request for the same
     * batch.
     */
    boolean isLoading = false;

    /**
     * categoryId selects which category's content is fetched and which drawer row is highlighted.
     * position is the page shown first.
     */
    int categoryId = 0, position;


    String menuDashboardText;
    int freeTrialDaysLeft = 0;
    /**
     * Remembers that a profile update was picked from the drawer, so the adapter flag can be
     * restored when leaving.
     */
    boolean hasUpdatedProfile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        FacebookSdk.sdkInitialize(this);
        contentService = RestClient.getContentService();


        mIntentUtil.getInstance().init(this);


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Extras must be present. The three lists arrive as JSON strings and are decoded below
        // with Gson.
        Bundle b = getIntent().getExtras();

        currentOffset = b.getInt("offset");
        position = b.getInt("position_selected");
        subscriberId = b.getString("subscriber_id");
        freeTrialDaysLeft = b.getInt("free_trial_days_left");
        categoryId = b.getInt("category_id");
        String strCategories = b.getString("category_list");
        String strContent = b.getString("content_list");
        String navDrawerItemList = b.getString("nav_drawer_item_list");


        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Category
        // objects rather than untyped maps. The same is done for the other two lists.
        Type collectionType = new TypeToken<List<Category>>() {
        }.getType();
        categoryList = gson.fromJson(strCategories, collectionType);


        collectionType = new TypeToken<List<Content>>() {
        }.getType();
        contentList = gson.fromJson(strContent, collectionType);


        collectionType = new TypeToken<List<NavDrawerItem>>() {
        }.getType();
        listItems = gson.fromJson(navDrawerItemList, collectionType);

        // All lists must be decoded first, because initView binds listItems to the drawer and
        // contentList to the pager.
        initDrawer();
        initView();

    }


    public void initDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(drawerToggle);

        menuDashboardText = getResources().getString(R.string.drawer_menu_dashboard);

    }


    /**
     * Builds the pager at the intent's starting page, then the drawer list with the current
     * category highlighted, then wires the drawer's click handlers.
     */
    private void initView() {
        mPager = (ViewPager) findViewById(R.id.pager);

        mPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The start page is set before the page listener is added, so this first page is neither
        // recorded nor tagged as read.
        mPager.setCurrentItem(position);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A repeat visit adds the index again, so the returned list can hold duplicates.
                selectedIndices.add(position);
                Content content = contentList.get(position);

                if (content != null) {
                    tagAsRead(content.getContentId());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(drawerToggle);

        menuDashboardText = getResources().getString(R.string.drawer_menu_dashboard);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvNavDrawer);
        RecyclerView.LayoutManager llm = new LinearLayoutManager(this);
        navDrawerAdapter = new NavDrawerAdapter(this, listItems);
        // Finds the drawer item whose getId equals the current categoryId. Its position counts
        // only the category entries.
        NavDrawerItem selectedItem = Coollection.from(listItems).where("getId", Coollection.eq(categoryId)).first();
        int selectedPosition = selectedItem.getPosition();
        // The first three drawer rows precede the category entries
        navDrawerAdapter.updateSelectedItem(selectedPosition + 3);
        navDrawerAdapter.notifyItemChanged(selectedPosition + 3);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(navDrawerAdapter);

        navDrawerAdapter.SetOnItemClickListener(new NavDrawerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {

                int selectedCategoryId = 0;
                String selectedCategoryTitle = menuDashboardText;

                // For example, pos 5 maps to categoryList index 2, which supplies the id and
                // title, and the value passed on is 3.
                if (pos >= 3) {

                    pos = pos - 3;
                    Category mCategory = categoryList.get(pos);
                    selectedCategoryId = mCategory.getCategoryId();
                    selectedCategoryTitle = mCategory.getCategoryName();

                } else {
                    // Fixed rows fall back to category id 0 and the dashboard title, and the value
                    // passed on becomes 0.
                    pos = -1;
                }


                Bundle bundle = new Bundle();


                bundle.putInt("category_id", pos >= 0 ? selectedCategoryId : 0);
                bundle.putString("category_type", selectedCategoryTitle);

                passDrawerSelectedCategoryForChangeScreen(pos + 1, bundle);


                mDrawerLayout.closeDrawers();
                navDrawerAdapter.notifyDataSetChanged();
                // The screen closes after handing over the choice, without setting a result.
                finish();
            }
        });

        navDrawerAdapter.SetOnItemClickListener(new NavDrawerAdapter.OnViewClickListener() {

            @Override
            public void onClick(View view) {

                // A click on a FrameLayout signs the user out. Any other view opens profile
                // editing.
                if (view instanceof FrameLayout) {


                    Constants constants = new Constants();
                    // Clears the in-memory mobile number and UUID. The empty number is then
                    // written to shared preferences, overwriting the stored one.
                    Constants.MOBILE_NUMBER = "";
                    Constants.UUID = "";

                    // The Facebook logout runs only when a Facebook access token exists.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }

                    SharedPreferences.Editor prefEditor = getSharedPreferences(constants.getSharedPrefsKey(), MODE_PRIVATE).edit();
                    prefEditor.putString(constants.getSharedPrefsMobileNumber(), Constants.MOBILE_NUMBER);
                    prefEditor.commit();


                    // Twitter is signed out too before the splash screen starts. finish then
                    // removes this screen from the back stack.
                    TwitterSession session = new TwitterSession(getApplicationContext());
                    session.logout();
                    mIntentUtil.getInstance().startIntent(SplashScreenActivity.class, null);


                    finish();

                } else {

                    mIntentUtil.getInstance().startIntent(EditProfileActivity.class, null);
                }

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter flags that the user chose to update the profile. On return, the flag moves
        // into hasUpdatedProfile and the drawer header is refreshed.
        if (navDrawerAdapter.getHasChoosenToUpdateProfile()) {
            hasUpdatedProfile = true;
            navDrawerAdapter.setUpdateProfileTag(false);
            navDrawerAdapter.updateHeaderItem();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press, and the screen stays.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();


        } else {

            if (hasUpdatedProfile)  {
                // Restores the adapter's update-profile flag that onResume cleared.
                navDrawerAdapter.setUpdateProfileTag(true);
            }

            Gson gson = new Gson();
            Intent intent = new Intent(this, MainActivity.class);

            // The caller receives the selected indices as a JSON array string, for example
            // "[2,3,2]".
            intent.putExtra("selected_indices", gson.toJson(selectedIndices));

            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hidden_menu, menu);
        return true;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Matches the toggle icon to the drawer's restored open or closed state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onNetworkDisconnected() {

    }


    /**
     * Makes the given toolbar the action bar and replaces the drawer toggle with one bound to it.
     */
    public void setDrawerToggle(Toolbar tb) {
        toolbar = tb;
        setSupportActionBar(toolbar);
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, tb, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(drawerToggle);
    }


    /**
     * Pages through the loaded content, requesting the next batch when nearing the end.
     */
    private class ContentPagerAdapter extends FragmentStatePagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        /**
         * Builds a page fragment from the content at that position. When the pager asks for the
         * last loaded page and no fetch is running, the next batch is requested; with 7 items
         * loaded, position 6 starts a fetch.
         */
        @Override
        public Fragment getItem(int position) {
            ContentSlideFragment swf = new ContentSlideFragment();


            // The first item is used when the position is not yet in the list.
            Content content = contentList.get(0);

            if (!isLoading && position == contentList.size() - 1) {
                getContent();
            }

            if (position < contentList.size()) {

                content = contentList.get(position);
            }

            Bundle b = new Bundle();
            // The category id comes from the launching intent, not from the categoryId field.
            b.putInt("category_id", getIntent().getExtras().getInt("category_id"));
            b.putString("content_title", content.getTitle());
            b.putString("content_date", content.getScheduledContentDate());
            b.putString("content_content", content.getContent());
            b.putString("content_image", content.getContentImageResource());
            swf.setArguments(b);
            return swf;
        }

        @Override
        public int getCount() {
            // The count follows contentList, so appended batches become new pages once
            // notifyDataSetChanged runs.
            return contentList.size();
        }
    }


    public void getContent() {

        isLoading = true;
        // Requests requestListLimit items starting at currentOffset for the current category,
        // subscriber and trial days.
        contentService.getContentByCategoryId("content", String.valueOf(categoryId), subscriberId, freeTrialDaysLeft, requestListLimit, currentOffset, new Callback<List<Content>>() {
            @Override
            public void success(List<Content> items, Response response) {

                handleContentList(items, response);

            }

            public void handleContentList(List<Content> items, Response response) {
                // A null body leaves the list and offset unchanged but still clears isLoading.
                if (items != null) {

                    contentList.addAll(items);
                    currentOffset = currentOffset + requestListLimit;
                }
                isLoading = false;

                // Tells the pager that the count changed, so the new pages become reachable.
                mPagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The flag is cleared so a retry, or reaching the last page again, can start a new
                // request. The retry action stays on screen until it is tapped or dismissed.
                isLoading = false;
                Snackbar.make(mPager, retrofitError.getLocalizedMessage(), Snackbar.LENGTH_LONG)
                        .setAction(R.string.snackbar_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getContent();


                            }
                        })
                        .setActionTextColor(Color.CYAN)
                        .setDuration(Snackbar.LENGTH_INDEFINITE)
                        .show();
            }
        });
    }


    /**
     * Reports one item as read for the subscriber. The reply and any failure are ignored.
     */
    private void tagAsRead(int id) {

        contentService.tagAsRead("is_read", id, subscriberId, new Callback<RestResponse>() {
            @Override
            public void success(RestResponse resp, Response response) {

                handleTagResponse(resp, response);

            }

            public void handleTagResponse(RestResponse resp, Response response) {

            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

}
