/*
 * Wires the views of an inflated LoveBibleInspiFragment layout into the fragment's fields, and
 * clears them again. bind looks up each id in source, casts the view to the field's type and
 * assigns it. unbind nulls the same five fields, so the fragment keeps no view references
 * afterwards.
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

public class LoveBibleInspiFragment$$ViewBinder<T extends LoveBibleInspiFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id in source and then casts it. The quoted field
   * name is the label the finder uses when a required view cannot be found or cast.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.llContainer, "field 'llContainer'");
    target.llContainer = (LinearLayout) finder.castView(view, R.id.llContainer, "field 'llContainer'");
    view = (View) finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.tvEmptyView, "field 'tvEmptyView'");
    target.tvEmptyView = (TextView) finder.castView(view, R.id.tvEmptyView, "field 'tvEmptyView'");
  }

  /**
   * Releases the five references that bind set. Any fragment code that reads these fields after
   * this call sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.llContainer = null;
    target.loadingView = null;
    target.mSwipeRefreshLayout = null;
    target.tvEmptyView = null;
  }
}
