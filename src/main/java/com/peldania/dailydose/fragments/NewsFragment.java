/*
 * Shows a paged, pull-to-refresh list of content for the category in the fragment's arguments, and
 * opens a tapped item in DisplayContentActivity. onViewCreated sets the action bar title and
 * drawer highlight and fetches the first page when mContent is empty. initViews then wires the
 * refresh listener, adapter, item clicks and infinite scroll. getContent requests
 * mRequestListLimit items starting at mCurrentOffset and puts them into mContent, which the
 * adapter shares; isLoading keeps scroll-triggered page loads from overlapping. Opened positions
 * are kept in the activity's selectedIndices and marked read on the resume that follows a pause.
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
import com.peldania.dailydose.adapters.NewsListAdapter;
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

public class NewsFragment extends Fragment {

    NewsListAdapter mAdapter;
    EmptyRecyclerView mEmptyRecyclerView;
    ContentService contentService;

    @Bind(R.id.loadingView) LoadingView loadingView;
    @Bind(R.id.recyclerView) RecyclerView recyclerView;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.tvEmptyView) TextView tvEmptyView;
    @Bind(R.id.llContainer) LinearLayout llContainer;

    List<Content> mContent = new ArrayList<>();
    int mCurrentOffset = 0;
    int mRequestListLimit = 5;
    boolean isLoading = false;
    boolean isLoadingPull = false;
    /**
     * Starts false and is reset in onDestroyView, so selectedIndices is only consumed on a resume
     * that follows a pause while this view exists.
     */
    private boolean comeFromPause = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyclerview_alternate_list, container, false);
        ButterKnife.bind(this, rootView);
        contentService = RestClient.getContentService();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity)getActivity()).setActionBarTitleText(getArguments().getString("category_type"));
        ((MainActivity)getActivity()).setNavDrawerHighlight(getArguments().getInt("category_id"));

        mEmptyRecyclerView = new EmptyRecyclerView(getActivity());

        // mContent belongs to the fragment instance, so a recreated view reuses the loaded items.
        // Only an empty list triggers the first request and the loading view.
        if (mContent.isEmpty()) {
            mContent.clear();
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
    public void onResume() {
        super.onResume();
        // Marks the recorded positions read, ignoring any past the end of the list. It then
        // replaces selectedIndices with an empty list, so no index is applied twice.
        if (comeFromPause) {
            comeFromPause = false;
            for (int index : ((MainActivity)getActivity()).selectedIndices) {
                if (index < mContent.size()) {
                    mContent.get(index).setContentAsRead();
                    mAdapter.notifyItemChanged(index);
                }
            }
            ((MainActivity)getActivity()).selectedIndices = new ArrayList<>();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        comeFromPause = false;
        super.onDestroyView();
    }

    /**
     * Saves nothing and skips the superclass call, so neither the list nor the paging state goes
     * into the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public void initViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_primary);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made during a page load only stops the spinner, so two responses never
                // both append.
                if (isLoadingPull || isLoading) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Back to offset 0 with the spinner still on, which tells
                    // handleContentResponse to clear the list before adding the first page.
                    mCurrentOffset = 0;
                    mRequestListLimit = 5;
                    getContent();
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        // The adapter and the fragment share mContent, so list changes appear only after a notify
        // call.
        mAdapter = new NewsListAdapter(getActivity(), mContent, R.layout.row_content_news);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mEmptyRecyclerView.setAdapter(mAdapter);
        mEmptyRecyclerView.setEmptyView(tvEmptyView);

        mAdapter.SetOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                ((MainActivity)getActivity()).selectedIndices.add(position);
                // Read before the activity starts. The index was recorded just above, so onResume
                // can mark this row read on return. The outcome of the tag request is ignored.
                final Content content = mContent.get(position);
                redirectUserToContent(position);
                contentService.tagAsRead("is_read", content.getContentId(), ((MainActivity)getActivity()).subscriberId, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleTagResponse((RestResponse) o, response);
                    }

                    public void handleTagResponse(RestResponse restResponse, Response response) {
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

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstCompletelyVisibleItemPosition();

                // Pull-to-refresh is enabled only at the top of the list, or when no row is fully
                // visible, so swipes further down scroll instead.
                if (pastVisiblesItems == 0 || pastVisiblesItems == RecyclerView.NO_POSITION) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                if (!isLoading) {
                    // Near-end test: 3 rows visible, the first fully visible row at position 5 and
                    // 10 items in all give 3 + 5 = 8 >= 10 - 2 = 8, so the next page loads.
                    if ((visibleItemCount + pastVisiblesItems) >= (totalItemCount - 2)) {
                        // The first child must also sit above the top padding, meaning the user
                        // has scrolled. A list that fits on screen does not page endlessly.
                        if (recyclerView.getChildCount() > 0 && recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop()) {
                            isLoading = true;
                            getContent();
                        }
                    }
                }
            }
        });
    }

    /**
     * Packs the paging position, category, subscriber details and, as Gson JSON strings, the
     * category list, loaded content and drawer items. DisplayContentActivity can then rebuild the
     * same list and keep paging from mCurrentOffset.
     */
    private void redirectUserToContent(int position) {
        Gson gson = new Gson();
        Bundle b = new Bundle();
        b.putInt("offset", mCurrentOffset);
        b.putInt("position_selected", position);
        b.putInt("category_id", getArguments().getInt("category_id"));
        b.putString("category_type", getArguments().getString("category_type"));
        b.putString("subscriber_id", ((MainActivity)getActivity()).subscriberId);
        b.putString("category_list", gson.toJson(((MainActivity)getActivity()).categoryList));
        b.putInt("free_trial_days_left", ((MainActivity)getActivity()).freeTrialDaysLeft);
        // Serializes every loaded item into the extras, so the bundle grows with each page loaded.
        b.putString("content_list", gson.toJson(mContent));
        b.putString("nav_drawer_item_list", gson.toJson(((MainActivity)getActivity()).navDrawerItems));
        Intent intent = new Intent(getActivity(), DisplayContentActivity.class);
        intent.putExtras(b);
        startActivityForResult(intent, 999);
    }

    public void getContent() {
        // Read from the arguments on each call. Bundle.getInt yields 0 when the key is absent.
        int categoryId = getArguments().getInt("category_id");
        contentService.getContentByCategoryId("content", String.valueOf(categoryId), ((MainActivity)getActivity()).subscriberId, ((MainActivity)getActivity()).freeTrialDaysLeft, mRequestListLimit, mCurrentOffset, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleContentResponse((List<Content>) o, response);
            }

            public void handleContentResponse(List<Content> contentList, Response response) {
                if (contentList != null) {
                    // A spinner that is still refreshing means a pull refresh, whose page replaces
                    // the list. Otherwise the items are appended.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mContent.clear();
                    }
                    mContent.addAll(contentList);
                    // The offset grows by the requested limit (0, then 5, then 10), however many
                    // items arrived. A null list changes neither the offset nor isLoading.
                    mCurrentOffset += mRequestListLimit;
                    isLoading = false;
                }
                loadingView.setLoading(false);
                mAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // Clears the load flag so that scrolling can request again. The snackbar stays
                // until dismissed, and Retry repeats the request at the unchanged offset.
                loadingView.setLoading(false);
                isLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                Snackbar.make(llContainer, error.getLocalizedMessage(), Snackbar.LENGTH_LONG)
                        .setAction(R.string.snackbar_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContent();
                            }
                        }).setActionTextColor(Color.CYAN).setDuration(Snackbar.LENGTH_INDEFINITE).show();
            }
        });
    }
}
