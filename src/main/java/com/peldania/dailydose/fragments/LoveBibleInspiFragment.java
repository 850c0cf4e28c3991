/*
 * Shows a paged, pull-to-refresh list of content for the category given in the fragment's
 * arguments, and tints the background by category type. onViewCreated reads category_id and
 * fetches the first page when the list is empty. initViews then sets up the refresh listener,
 * adapter, item clicks and an infinite-scroll listener. getQuotes requests mRequestListLimit items
 * starting at mCurrentOffset and puts the results into mContent, which the adapter shares, so the
 * offset and loading flags are state that every trigger reads and resets. Tapped positions go into
 * the activity's selectedIndices and are marked read on the following resume.
 */
package com.peldania.dailydose.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import com.peldania.dailydose.R;
import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.adapters.LoveBibleInspiAdapter;
import com.peldania.dailydose.http.RestClient;
import com.peldania.dailydose.http.models.Content;
import com.peldania.dailydose.http.services.ContentService;
import com.peldania.dailydose.http.services.RestResponse;
import com.peldania.dailydose.utils.DateConverter;
import com.peldania.dailydose.widgets.EmptyRecyclerView;
import com.peldania.dailydose.widgets.LoadingView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoveBibleInspiFragment extends Fragment {

    /**
     * Created in initViews. onResume calls notifyItemChanged on it, which relies on onViewCreated
     * having already run initViews.
     */
    LoveBibleInspiAdapter mLoveBibleInspiAdapter;
    EmptyRecyclerView mEmptyRecyclerView;
    ContentService contentService;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.llContainer)
    LinearLayout llContainer;
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.tvEmptyView) TextView tvEmptyView;

    private LinearLayoutManager mLayoutManager;

    /**
     * Shared by reference with the adapter and passed to FullImageFragment. getQuotes therefore
     * changes the list in place and then notifies the adapter, rather than replacing the list.
     */
    List<Content> mContent = new ArrayList<>();

    //Initialize variables for API calls
    String categoryId = "";
    /**
     * Paging cursor: each request starts at this index, and each non-null response advances it by
     * mRequestListLimit (0, then 5, then 10). A pull refresh resets it to 0.
     */
    int mCurrentOffset = 0;
    int mRequestListLimit = 5;
    /**
     * Set by the scroll listener before it requests a page, and cleared on success or failure, so
     * scrolling cannot stack requests. A pull refresh is refused while it is set.
     */
    boolean isLoadingMore = false;
    boolean isLoadingPull = false;
    /**
     * Starts true, so the first onResume after creation also consumes the activity's
     * selectedIndices, not only a resume that follows onPause.
     */
    private boolean comeFromPause = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyclerview_love_inspi_bible, container, false);
        ButterKnife.bind(this, rootView);
        contentService = RestClient.getContentService();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setBackgroundColor();

        // The bundle holds the id as an int. It is turned into a string because
        // getContentByCategoryId and FullImageFragment take it in that form.
        categoryId = String.valueOf(getArguments().getInt("category_id"));
        mEmptyRecyclerView = new EmptyRecyclerView(getActivity());

        // mContent belongs to the fragment instance, not to the view. When the view is recreated,
        // the loaded items are reused and no first page is fetched.
        if (mContent.isEmpty()) {
            mContent.clear();
            loadingView.setLoading(true);
            getQuotes();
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
        // Marks every position the user opened as read, skipping indices past the current list
        // size. It then replaces selectedIndices with an empty list, so each index is applied only
        // once.
        if (comeFromPause) {
            comeFromPause = false;
            for (int index : ((MainActivity)getActivity()).selectedIndices) {
                if (index < mContent.size()) {
                    mContent.get(index).setContentAsRead();
                    mLoveBibleInspiAdapter.notifyItemChanged(index);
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
        recyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    /**
     * Writes nothing into outState and skips the superclass call, so no list, offset or flag is
     * saved here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Needs category_type in the arguments (toUpperCase is called on it) and a MainActivity host.
     * The upper-cased type also becomes the action bar title.
     */
    public void setBackgroundColor() {
        String categoryType = getArguments().getString("category_type");
        String categoryTypeUpperCase = categoryType.toUpperCase();

        ((MainActivity)getActivity()).setActionBarTitleText(categoryTypeUpperCase);
        ((MainActivity)getActivity()).setNavDrawerHighlight(getArguments().getInt("category_id"));

        // The comparison uses the upper-cased argument, so it can only match string resources that
        // are themselves upper case. A type that matches none of them keeps the layout's own
        // background.
        if (categoryTypeUpperCase.equals(getString(R.string.cat_love_quotes))) {
            llContainer.setBackgroundResource(R.color.love_background);
        } else if (categoryTypeUpperCase.equals(getString(R.string.cat_bible_verse))) {
            llContainer.setBackgroundResource(R.color.bible_background);
        } else if (categoryTypeUpperCase.equals(getString(R.string.cat_inspi_quotes))) {
            llContainer.setBackgroundResource(R.color.inspi_background);
        }
    }

    public void initViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_primary);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made during a page load only stops the spinner, so two responses cannot
                // both append.
                if (isLoadingPull || isLoadingMore) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Restarting at offset 0 while the spinner is still refreshing makes
                    // handleQuotesResponse clear mContent first, so the first page replaces the
                    // list.
                    mCurrentOffset = 0;
                    mRequestListLimit = 5;
                    getQuotes();
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        mLoveBibleInspiAdapter = new LoveBibleInspiAdapter(getActivity(), mContent, R.layout.row_universal);

        recyclerView.setAdapter(mLoveBibleInspiAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mEmptyRecyclerView.setAdapter(mLoveBibleInspiAdapter);
        mEmptyRecyclerView.setEmptyView(tvEmptyView);

        mLoveBibleInspiAdapter.SetOnItemClickListener(new LoveBibleInspiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ((MainActivity)getActivity()).selectedIndices.add(position);
                // The tapped position is already recorded in the activity, so onResume can mark
                // that row read when the user comes back.
                FullImageFragment imageFragment;
                DateConverter converter = new DateConverter();
                // Hands over the whole list, the tapped position and the current offset, so the
                // full-image view can continue from the same place. The date comes from the tapped
                // item.
                imageFragment = FullImageFragment.newInstance(getArguments().getString("category_type"), converter.convert(mContent.get(position).getScheduledContentDate()), position, categoryId, mContent, mCurrentOffset);

                // The fragment is swapped before the read tag is sent. The tag request's result
                // and errors are ignored; the row is marked read locally in onResume.
                redirectUserToContent(imageFragment);

                //Tag as read
                contentService.tagAsRead("is_read", mContent.get(position).getContentId(), ((MainActivity)getActivity()).subscriberId, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleTagResponse((RestResponse) o, response);
                    }

                    public void handleTagResponse(RestResponse restResponse, Response response){}

                    @Override
                    public void failure(RetrofitError error) {}
                });
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // pastVisiblesItems is the first fully visible position, or NO_POSITION (-1) when
                // no row is fully shown.
                mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstCompletelyVisibleItemPosition();

                // Pull-to-refresh is enabled only when the top row is fully visible or no row is,
                // so a downward swipe in mid-list scrolls instead of refreshing.
                if (pastVisiblesItems == 0 || pastVisiblesItems == RecyclerView.NO_POSITION) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                if (!isLoadingMore) {
                    // Near-end test: with 4 rows on screen, the first fully visible row at
                    // position 3 and 8 items in all, 4 + 3 = 7 >= 8 - 2 = 6, so a page is
                    // requested.
                    if ((visibleItemCount + pastVisiblesItems) >= (totalItemCount - 2)) {
                        // The first child must also sit above the top padding, meaning the list
                        // has been scrolled. A short list that fits on screen does not keep
                        // fetching.
                        if (recyclerView.getChildCount() > 0 && recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop()) {
                            isLoadingMore = true;
                            getQuotes();
                        }
                    }
                }
            }
        });
    }

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }

            getQuotes();

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {}
    };

    /**
     * Replaces the content frame with the given fragment, using its simple class name as both tag
     * and back-stack name, so Back returns to this list.
     */
    private void redirectUserToContent(FullImageFragment fragment)
    {
        if (fragment != null)
        {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            String fragmentTag = fragment.getClass().getSimpleName();
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, fragment, fragmentTag)
                    .addToBackStack(fragmentTag)
                    .commit();
            // Runs the transaction immediately instead of leaving it queued, so the new fragment
            // is in place before onItemClick continues.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Requests one page for categoryId using the activity's subscriber id and free-trial day
     * count. The callback reads mContent, the offset and the spinner state as they are when the
     * response arrives.
     */
    public void getQuotes() {
        contentService.getContentByCategoryId("content", categoryId, ((MainActivity)getActivity()).subscriberId, ((MainActivity)getActivity()).freeTrialDaysLeft, mRequestListLimit, mCurrentOffset, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleQuotesResponse((List<Content>) o, response);
            }

            public void handleQuotesResponse(List<Content> contentList, Response response) {
                if (contentList != null) {
                    // A spinner that is still refreshing marks a pull refresh, whose page replaces
                    // the list. Any other page is appended.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mContent.clear();
                    }
                    mContent.addAll(contentList);
                    // Advances by the requested limit, not by the number of items received. A null
                    // list changes neither the offset nor isLoadingMore, but both spinners still
                    // stop.
                    mCurrentOffset += mRequestListLimit;
                    isLoadingMore = false;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                loadingView.setLoading(false);
                mLoveBibleInspiAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                loadingView.setLoading(false);
                isLoadingMore = false;
                Snackbar.make(llContainer, error.getLocalizedMessage(), Snackbar.LENGTH_LONG)
                        .setAction(R.string.snackbar_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getQuotes();
                            }
                        }).setActionTextColor(Color.CYAN).setDuration(Snackbar.LENGTH_INDEFINITE).show();
            }
        });
    }
}
