/*
 * Binds the views of a navigation drawer menu row to the item holder's fields by id, and unbind
 * clears them. The lookups and the clearing follow the same order and cover the same six fields.
 */
package com.peldania.dailydose.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldania.dailydose.R;

public class NavDrawerAdapter$VHItem$$ViewBinder<T extends NavDrawerAdapter.VHItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvMenuText, "field 'tvMenuText'");
    target.tvMenuText = finder.castView(view, R.id.tvMenuText, "field 'tvMenuText'");
    view = finder.findRequiredView(source, R.id.ivMenuIcon, "field 'ivMenuIcon'");
    target.ivMenuIcon = finder.castView(view, R.id.ivMenuIcon, "field 'ivMenuIcon'");
    view = finder.findRequiredView(source, R.id.flBadge, "field 'flBadge'");
    target.flBadge = finder.castView(view, R.id.flBadge, "field 'flBadge'");
    view = finder.findRequiredView(source, R.id.tvBadgeText, "field 'tvBadgeText'");
    target.tvBadgeText = finder.castView(view, R.id.tvBadgeText, "field 'tvBadgeText'");
    view = finder.findRequiredView(source, R.id.rlMenu, "field 'rlMenu'");
    target.rlMenu = finder.castView(view, R.id.rlMenu, "field 'rlMenu'");
    // The divider field is declared as a plain View, so the view that was found is assigned
    // directly and castView is not needed.
    view = finder.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
    target.vDivider = view;
  }

  /**
   * Sets every bound field to null, so the holder stops referring to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvMenuText = null;
    target.ivMenuIcon = null;
    target.flBadge = null;
    target.tvBadgeText = null;
    target.rlMenu = null;
    target.vDivider = null;
  }
}
