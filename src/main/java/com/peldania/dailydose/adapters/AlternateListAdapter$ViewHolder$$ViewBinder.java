/*
 * Fills an AlternateListAdapter row holder's four view fields from its item view, and nulls them
 * on unbind. All four views are required, so every layout inflated for that adapter must contain
 * these ids.
 */
package com.peldania.dailydose.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldania.dailydose.R;

public class AlternateListAdapter$ViewHolder$$ViewBinder<T extends AlternateListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvNew, "field 'tvNew'");
    target.tvNew = finder.castView(view, R.id.tvNew, "field 'tvNew'");
    // The id is spelled ivBackdrop while the field is ivBackDrop; the description string quotes
    // the field name.
    view = finder.findRequiredView(source, R.id.ivBackdrop, "field 'ivBackDrop'");
    target.ivBackDrop = finder.castView(view, R.id.ivBackdrop, "field 'ivBackDrop'");
    view = finder.findRequiredView(source, R.id.ivOverlay, "field 'ivOverlay'");
    target.ivOverlay = finder.castView(view, R.id.ivOverlay, "field 'ivOverlay'");
  }

  /**
   * Clears exactly the four fields bind set.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvNew = null;
    target.ivBackDrop = null;
    target.ivOverlay = null;
  }
}
