/*
 * Connects the fragment's annotated view fields to views in its inflated layout, and clears them
 * again later. bind looks up each required id in source and casts it to the field's type, and a
 * missing view fails with that field named. unbind nulls the same five fields so the fragment
 * stops holding its views once they are released.
 */
package com.peldania.dailydose.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldania.dailydose.R;
import com.peldania.dailydose.widgets.LoadingView;

public class AlternateListFragment$$ViewBinder<T extends com.peldania.dailydose.fragments.AlternateListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids used here match the fragment's @Bind annotations, and the text names the field so a
    // lookup error points straight to it.
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tvEmptyView, "field 'tvEmptyView'");
    target.tvEmptyView = finder.castView(view, R.id.tvEmptyView, "field 'tvEmptyView'");
    view = finder.findRequiredView(source, R.id.llContainer, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.llContainer, "field 'llContainer'");
  }

  /**
   * Must null exactly the fields that bind assigns, or a released view stays referenced.
   */
  @Override
  public void unbind(T target) {
    target.loadingView = null;
    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.tvEmptyView = null;
    target.llContainer = null;
  }
}
