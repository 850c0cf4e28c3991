/*
 * Shows a paged, pull-to-refresh list of content items for one category and opens a tapped item in
 * a detail screen. onCreateView binds the views and reads the category id. onViewCreated starts
 * the first fetch when the list is empty and then calls initViews, which wires up the adapter, the
 * refresh listener and the scroll-paging listener. Each fetch goes through getContent, which
 * appends results to mContent and advances mCurrentOffset. The host must be a MainActivity, whose
 * selectedIndices, subscriberId and list fields are read and written here.
 */
package com.peldania.dailydose.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.peldania.dailydose.R;
import com.peldania.dailydose.activities.DisplayContentActivity;
import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.adapters.AlternateListAdapter;
import com.peldania.dailydose.http.RestClient;
import com.peldania.dailydose.http.models.Content;
import com.peldania.dailydose.http.services.ContentService;
import com.peldania.dailydose.http.services.RestResponse;
import com.peldania.dailydose.widgets.EmptyRecyclerView;
import com.peldania.dailydose.widgets.LoadingView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlternateListFragment extends Fragment {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.tvEmptyView)
    TextView tvEmptyView;

    @Bind(R.id.loadingView)
    LoadingView loadingView;
    @Bind(R.id.llContainer)
    LinearLayout llContainer;

    EmptyRecyclerView mEmptyRecyclerView;
    LinearLayoutManager mLayoutManager;
    AlternateListAdapter mAdapter;

    ContentService contentService;

    /**
     * Shared with the adapter, so changes here show after a notify call; it is also sent as JSON
     * to the detail screen.
     */
    List<Content> mContent = new ArrayList<>();

    /**
     * Paging window sent to the server: offset 0 with limit 5 asks for the first five items, and
     * each successful fetch moves the offset up by the limit.
     */
    int mCurrentOffset = 0;
    int mRequestListLimit = 5;

    /**
     * Set by the scroll listener before a page request and cleared when that request ends, so
     * repeated scroll events don't start overlapping requests.
     */
    boolean isLoading = false;
    boolean isLoadingPull = false;

    /**
     * Stays -1 until onCreateView reads the "category_id" argument.
     */
    int categoryId = -1;
    /**
     * Lets onResume apply read marks only when returning from a pause.
     */
    private boolean comeFromPause = false;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            AlternateListFragment.this.getContent();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView =inflater.inflate(R.layout.recyclerview_alternate_list, container, false);
        ButterKnife.bind(this, mView);

        Bundle data = getArguments();
        // getArguments must be non-null here, or this line throws.
        categoryId = data.getInt("category_id");

        contentService = RestClient.getContentService();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle data = getArguments();

        //Set selected category title
        ((MainActivity) getActivity()).setActionBarTitleText(data.getString("category_type"));

        //Set nav drawer selected menu
        ((MainActivity) getActivity()).setNavDrawerHighlight(categoryId);

        mEmptyRecyclerView = new EmptyRecyclerView(getActivity());
        // A list still filled from earlier keeps its items, and no new request is made when the
        // view is created again.
        if (mContent.isEmpty()) {
            //Clear list first
            mContent.clear();

            //Show loading view
            loadingView.setLoading(true);
            getContent();
        }

        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        comeFromPause = true;
    }

    @Override
    public void onResume(){
        super.onResume();
        // While this fragment was paused, item clicks added positions to
        // MainActivity.selectedIndices. For example, with indices [1, 7] and 5 items loaded, only
        // item 1 is marked read and redrawn, because the size check skips 7.
        if(comeFromPause == true) {
            comeFromPause = false;
            for (int i : ((MainActivity) getActivity()).selectedIndices) {
                if (i < mContent.size()) {
                    mContent.get(i).setContentAsRead();
                    mAdapter.notifyItemChanged(i);
                }
            }
            //Reset list
            ((MainActivity) getActivity()).selectedIndices = new ArrayList<>();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        comeFromPause = false;
        // Removes the paging listener added in initViews, which refers to this fragment's bound
        // views.
        recyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    public void initViews() {

        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_primary);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull that starts while a page is loading is stopped at once instead of
                        // firing a second request.
                        if(isLoadingPull || isLoading) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        // Restarts paging from the top. handleSuccess sees that the layout is
                        // refreshing and clears mContent before adding the first page.
                        mCurrentOffset = 0;
                        mRequestListLimit = 5;

                        AlternateListFragment.this.getContent();
                    }
                }
        );

        recyclerView.setHasFixedSize(true);
        //Set adapter
        int viewId = (categoryId != 2 && categoryId != 6 ? R.layout.row_content_with_image_list : R.layout.row_content_news);
        mAdapter = new AlternateListAdapter(getActivity(), mContent, viewId, categoryId);
        recyclerView.setAdapter(mAdapter);

        //Set Layout Manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //Set Item Animator
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The separate EmptyRecyclerView shares the same adapter so it can show tvEmptyView when
        // that adapter has no items.
        mEmptyRecyclerView.setAdapter(mAdapter);
        mEmptyRecyclerView.setEmptyView(tvEmptyView);

        mAdapter.SetOnItemClickListener(new AlternateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                //Remember the item so it is shown as read on resume
                ((MainActivity) getActivity()).selectedIndices.add(position);

                Content item = mContent.get(position);
                redirectUserToContent(position);
                // Marks the item read on the server using the subscriber id. Both callbacks ignore
                // the response, so a failure here leaves no trace in the list.
                contentService.tagAsRead("is_read", item.getContentId(), ((MainActivity) getActivity()).subscriberId, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleSuccess((RestResponse) o, response);
                    }
                    public void handleSuccess(RestResponse r, Response response){
                    }
                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Pull-to-refresh is allowed only when the first item is fully visible, or when no
                // item is fully visible.
                mSwipeRefreshLayout.setEnabled(pastVisiblesItems == 0 || pastVisiblesItems == RecyclerView.NO_POSITION);

                if (!isLoading) {
                    // Loads the next page near the end of the list. For example, with 4 children,
                    // first fully visible position 6 and 12 items in total, 10 >= 10 triggers. The
                    // top check requires the first child to have scrolled above the padding, so a
                    // list resting at its top does not page.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 2 && recyclerView.getChildCount() > 0 && recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop()) {
                        isLoading = true;

                        AlternateListFragment.this.getContent();
                    }
                }
            }
        });
    }

    private void redirectUserToContent(int position) {
        Gson gson = new Gson();
        Bundle data = new Bundle();
        data.putInt("offset", mCurrentOffset);
        data.putInt("position_selected", position);
        data.putInt("category_id", categoryId);
        data.putString("category_type", getArguments().getString("category_type"));
        data.putString("subscriber_id", ((MainActivity)getActivity()).subscriberId);
        // The detail screen gets the category, content and nav drawer lists as Gson JSON strings,
        // because a Bundle cannot hold these objects directly.
        data.putString("category_list", gson.toJson(((MainActivity)getActivity()).categoryList));
        data.putInt("free_trial_days_left", ((MainActivity)getActivity()).freeTrialDaysLeft);
        data.putString("content_list", gson.toJson(mContent));
        data.putString("nav_drawer_item_list", gson.toJson(((MainActivity)getActivity()).navDrawerItems));

        Intent intent = new Intent(getActivity(), DisplayContentActivity.class);
        intent.putExtras(data);
        // Started for a result with request code 999, so a result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, 999);
    }

    public void getContent() {
        // Uses the current offset and limit. The flags and offset are changed only in the
        // callbacks, so two calls made before either returns ask for the same page.
        contentService.getContentByCategoryId("content", String.valueOf(categoryId), ((MainActivity) getActivity()).subscriberId, ((MainActivity) getActivity()).freeTrialDaysLeft, mRequestListLimit, mCurrentOffset, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleSuccess((List<Content>) o, response);
            }
            public void handleSuccess(List<Content> contentList, Response response){
                if (contentList != null) {
                    // During a pull refresh the old items are dropped so the first page replaces
                    // them rather than being appended.
                    if(mSwipeRefreshLayout.isRefreshing()) {
                        mContent.clear();
                    }
                    for (int i = 0; i < contentList.size(); i++) {

                        mContent.add(contentList.get(i));
                    }
                    // The offset grows by the requested limit, not by the number of items
                    // returned, so a short page of 3 still moves the offset by 5.
                    mCurrentOffset += mRequestListLimit;
                    // A null list leaves isLoading and the offset as they were, while the spinner
                    // and refresh indicator are still cleared below.
                    isLoading = false;
                }

                loadingView.setLoading(false);
                mAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }
            @Override
            public void failure(RetrofitError error) {
                loadingView.setLoading(false);
                isLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                // setDuration(LENGTH_INDEFINITE) replaces LENGTH_LONG, so the bar stays until the
                // user dismisses it or taps retry, which repeats getContent with the same offset.
                Snackbar snackbar = Snackbar
                        .make(llContainer, error.getLocalizedMessage(), Snackbar.LENGTH_LONG)
                        .setAction(R.string.snackbar_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlternateListFragment.this.getContent();
                            }
                        }).setActionTextColor(Color.CYAN)
                        .setDuration(Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
            }
        });

    }

}
