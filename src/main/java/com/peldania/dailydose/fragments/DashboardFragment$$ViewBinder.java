/*
 * Binds the dashboard layout's category list and empty-message text view to a DashboardFragment's
 * fields by resource id, failing with each field's description if a view is missing, and nulls
 * both fields again in unbind.
 */
package com.peldania.dailydose.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldania.dailydose.R;

public class DashboardFragment$$ViewBinder<T extends DashboardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'rvCategories'");
    target.rvCategories = finder.castView(view, R.id.recyclerView, "field 'rvCategories'");
    view = finder.findRequiredView(source, R.id.tvEmptyView, "field 'tvEmptyView'");
    target.tvEmptyView = finder.castView(view, R.id.tvEmptyView, "field 'tvEmptyView'");
  }

  @Override public void unbind(T target) {
    target.rvCategories = null;
    target.tvEmptyView = null;
  }
}
