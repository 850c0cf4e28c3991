/*
 * Shows the category list on the main screen. newInstance stores the categories as JSON in the
 * arguments, and onViewCreated parses them back into mCategories when that field is empty.
 * initViews then attaches an adapter and sends item taps to MainActivity.changeScreen with the
 * chosen category's id and upper-cased name. The adapter draws its rows from the activity's
 * categoryList while taps index mCategories, so the two lists must keep the same order and length.
 */
package com.peldania.dailydose.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldania.dailydose.R;
import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.adapters.CategoryListAdapter;
import com.peldania.dailydose.http.RestClient;
import com.peldania.dailydose.http.models.Category;
import com.peldania.dailydose.http.services.ContentService;
import com.peldania.dailydose.widgets.EmptyRecyclerView;

import java.lang.reflect.Type;
import java.util.List;

public class DashboardFragment extends Fragment {

    @Bind(R.id.recyclerView)
    RecyclerView rvCategories;

    @Bind(R.id.tvEmptyView)
    TextView tvEmptyView;

    ContentService contentService;

    List<Category> mCategories;
    CategoryListAdapter mCategoryAdapter;

    EmptyRecyclerView mEmptyRecyclerView;

    /**
     * Argument key shared by newInstance for writing the JSON and onViewCreated for reading it
     * back.
     */
    public static String KEY_LIST = "list";

    public static DashboardFragment newInstance(List<Category> categories) {
        DashboardFragment fragment = new DashboardFragment();
        Gson gson = new Gson();

        Bundle args = new Bundle();
        // Gson writes a null list as "null", which reads back as null in onViewCreated.
        args.putString(KEY_LIST, gson.toJson(categories));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recyclerview_dashboard, container, false);
        ButterKnife.bind(this, v);

        //Specifies title for fragment
        ((MainActivity) getActivity()).setActionBarTitleText(getString(R.string.app_name));

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentService = RestClient.getContentService();

        mEmptyRecyclerView = new EmptyRecyclerView(getActivity());
        Gson gson = new Gson();

        // Parsing happens only when the field is empty, so a fragment instance that keeps its list
        // across view recreation reuses it.
        if (mCategories == null || mCategories.isEmpty()) {
            // The anonymous TypeToken subclass keeps the generic List<Category> type, which
            // erasure would otherwise lose; without it Gson would not build Category elements.
            Type type = new TypeToken<List<Category>>(){}.getType();
            mCategories = gson.fromJson(getArguments().getString(KEY_LIST), type);
        }

        //Initializes views
        initViews();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Deliberately skips super() so no state is saved.
    }

    public void initViews() {

        // Tells the RecyclerView that adapter content changes never change its own size, letting
        // it skip relayout of itself.
        rvCategories.setHasFixedSize(true);

        //Initialize Adapter
        mCategoryAdapter = new CategoryListAdapter(getActivity(),
                ((MainActivity) getActivity()).categoryList, R.layout.row_category_list);

        //Adapter for the RecyclerView
        rvCategories.setAdapter(mCategoryAdapter);
        rvCategories.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCategories.setItemAnimator(new DefaultItemAnimator());

        //Adapter for the EmptyRecyclerView
        mEmptyRecyclerView.setAdapter(mCategoryAdapter);

        //View to be displayed when the list is empty
        mEmptyRecyclerView.setEmptyView(tvEmptyView);

        // position is the adapter row, used directly as an index into mCategories.
        mCategoryAdapter.SetOnItemClickListener(new CategoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String categoryType = mCategories.get(position).getCategoryName();
                int categoryId = mCategories.get(position).getCategoryId();
                Bundle args = new Bundle();

                args.putInt("category_id", categoryId);
                // toUpperCase uses the default locale, so the result can differ by device language
                // for some letters.
                args.putString("category_type", categoryType.toUpperCase());

                ((MainActivity) getActivity()).changeScreen(
                        mCategories.get(position).getCategoryPosition(),
                        args);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Only requests a garbage collection before the view is torn down; the runtime may ignore
        // it.
        System.gc();
        super.onDestroyView();
    }
}
