/*
 * Fills a LoveBibleInspiAdapter row holder's image and badge fields from its item view, and nulls
 * them on unbind. Both views are required in the inflated layout.
 */
package com.peldania.dailydose.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldania.dailydose.R;

public class LoveBibleInspiAdapter$ViewHolder$$ViewBinder<T extends LoveBibleInspiAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id ivBackDrop fills the field named image.
    view = finder.findRequiredView(source, R.id.ivBackDrop, "field 'image'");
    target.image = finder.castView(view, R.id.ivBackDrop, "field 'image'");
    view = finder.findRequiredView(source, R.id.tvNew, "field 'tvNew'");
    target.tvNew = finder.castView(view, R.id.tvNew, "field 'tvNew'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.tvNew = null;
  }
}
