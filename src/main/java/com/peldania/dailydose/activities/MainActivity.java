package com.peldania.dailydose.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wagnerandade.coollection.Coollection;
import com.peldania.dailydose.Constants;
import com.peldania.dailydose.R;
import com.peldania.dailydose.adapters.NavDrawerAdapter;
import com.peldania.dailydose.fragments.AlternateListFragment;
import com.peldania.dailydose.fragments.DashboardFragment;
import com.peldania.dailydose.fragments.HoroscopeFragment;
import com.peldania.dailydose.fragments.LoveBibleInspiFragment;
import com.peldania.dailydose.fragments.NewsFragment;
import com.peldania.dailydose.http.RestClient;
import com.peldania.dailydose.http.models.Badge;
import com.peldania.dailydose.http.models.Category;
import com.peldania.dailydose.http.services.ContentService;
import com.peldania.dailydose.utils.IntentUtil;
import com.peldania.dailydose.utils.twitter.TwitterSession;
import com.peldania.dailydose.widgets.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends BaseActivity {

    public List<Category> categoryList = new ArrayList<Category>();
    public List<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
    public List<Integer> selectedIndices = new ArrayList<>();
    public String subscriberId = "";
    public int freeTrialDaysLeft = 0;
    public CallbackManager callbackManager;

    private DrawerLayout mDrawerLayout;
    private RecyclerView rvNavDrawer;

    ActionBarDrawerToggle drawerToggle;

    NavDrawerAdapter navDrawerAdapter;

    IntentUtil mIntentUtil;

    ContentService contentService;

    String menuDashboardText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_main);
        callbackManager = CallbackManager.Factory.create();
        mIntentUtil.getInstance().init(this);
        contentService = RestClient.getContentService();

        Bundle b = getIntent().getExtras();
        subscriberId = b.getString("subscriber_id");
        freeTrialDaysLeft = b.getInt("free_trial_days_left");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(drawerToggle);

        menuDashboardText = getResources().getString(R.string.drawer_menu_dashboard);

        rvNavDrawer = (RecyclerView) findViewById(R.id.rvNavDrawer);
        rvNavDrawer.setLayoutManager(new LinearLayoutManager(this));
        navDrawerAdapter = new NavDrawerAdapter(this, navDrawerItems);
        rvNavDrawer.setAdapter(navDrawerAdapter);

        getCategories();
    }

    /**
     * The drawer adapter keeps its listeners statically, so they are set again each time this screen shows.
     */
    private void setDrawerListeners() {
        navDrawerAdapter.SetOnItemClickListener(new NavDrawerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Bundle bundle = new Bundle();
                int position = 0;
                // The first three drawer rows precede the category entries
                if (pos >= 3) {
                    Category category = categoryList.get(pos - 3);
                    position = pos - 2;
                    bundle.putInt("category_id", category.getCategoryId());
                    bundle.putString("category_type", category.getCategoryName());
                }
                changeScreen(position, bundle);
                mDrawerLayout.closeDrawers();
                navDrawerAdapter.notifyDataSetChanged();
            }
        });

        navDrawerAdapter.SetOnItemClickListener(new NavDrawerAdapter.OnViewClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof FrameLayout) {
                    signOut();
                } else {
                    mIntentUtil.getInstance().startIntent(EditProfileActivity.class, null);
                }
            }
        });
    }

    private void signOut() {
        Constants constants = new Constants();
        Constants.MOBILE_NUMBER = "";
        Constants.UUID = "";

        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

        SharedPreferences.Editor prefEditor = getSharedPreferences(constants.getSharedPrefsKey(), MODE_PRIVATE).edit();
        prefEditor.putString(constants.getSharedPrefsMobileNumber(), Constants.MOBILE_NUMBER);
        prefEditor.commit();

        new TwitterSession(getApplicationContext()).logout();
        mIntentUtil.getInstance().startIntent(SplashScreenActivity.class, null);
        finish();
    }

    public void getCategories() {
        contentService.getCategoryList("categories", new Callback<List<Category>>() {
            @Override
            public void success(List<Category> categories, Response response) {
                categoryList.clear();
                categoryList.addAll(categories);

                navDrawerItems.clear();
                navDrawerItems.add(new NavDrawerItem(0, 0, menuDashboardText, null, false, true));
                navDrawerItems.add(new NavDrawerItem(-1, -1, "", null, true, false));
                navDrawerItems.add(new NavDrawerItem(-2, -1, getString(R.string.drawer_label_categories), null, false, false));
                for (Category category : categoryList) {
                    navDrawerItems.add(new NavDrawerItem(category.getCategoryId(), category.getCategoryPosition(),
                            category.getCategoryName(), category.getCategoryIconResource(), false, false));
                }
                navDrawerAdapter.notifyDataSetChanged();

                changeScreen(0, new Bundle());
                getBadgeCounts();
            }

            @Override
            public void failure(RetrofitError error) {
                Snackbar.make(mDrawerLayout, error.getLocalizedMessage(), Snackbar.LENGTH_LONG)
                        .setAction(R.string.snackbar_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCategories();
                            }
                        })
                        .setActionTextColor(Color.CYAN)
                        .setDuration(Snackbar.LENGTH_INDEFINITE).show();
            }
        });
    }

    public void getBadgeCounts() {
        contentService.getCategoryBadgeCount("badges", subscriberId, new Callback<List<Badge>>() {
            @Override
            public void success(List<Badge> badges, Response response) {
                for (Badge badge : badges) {
                    for (NavDrawerItem item : navDrawerItems) {
                        if (!item.isDivider() && item.getId() == badge.getCategoryId()) {
                            item.setBadgeCount(badge.getCount());
                        }
                    }
                }
                navDrawerAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // the badges are refreshed again on the next resume
            }
        });
    }

    /**
     * Shows the dashboard (position 0) or the screen of the category at that 1-based position.
     */
    public void changeScreen(int position, Bundle args) {
        Fragment fragment;
        if (position == 0) {
            fragment = DashboardFragment.newInstance(categoryList);
        } else {
            switch (categoryList.get(position - 1).getCategoryId()) {
                case 1:
                    fragment = new NewsFragment();
                    break;
                case 4:
                    fragment = new HoroscopeFragment();
                    break;
                case 7:
                case 8:
                case 9:
                    fragment = new LoveBibleInspiFragment();
                    break;
                default:
                    fragment = new AlternateListFragment();
                    break;
            }
            fragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    public void setActionBarTitleText(String title) {
        setActionBarTitleOnly(getSupportActionBar(), title, true);
    }

    public void setNavDrawerHighlight(int categoryId) {
        NavDrawerItem selectedItem = Coollection.from(navDrawerItems).where("getId", Coollection.eq(categoryId)).first();
        // The first three drawer rows precede the category entries
        navDrawerAdapter.updateSelectedItem(selectedItem.getPosition() + 3);
        navDrawerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDrawerListeners();

        if (navDrawerAdapter.getHasChoosenToUpdateProfile()) {
            navDrawerAdapter.setUpdateProfileTag(false);
            navDrawerAdapter.updateHeaderItem();
        }
        if (!categoryList.isEmpty()) {
            getBadgeCounts();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("selected_indices")) {
                List<Integer> indices = new Gson().fromJson(data.getStringExtra("selected_indices"),
                        new TypeToken<List<Integer>>() {
                        }.getType());
                selectedIndices.addAll(indices);
            }
            if (data.hasExtra("drawer_position")) {
                changeScreen(data.getIntExtra("drawer_position", 0), data.getBundleExtra("drawer_args"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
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
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }
}
