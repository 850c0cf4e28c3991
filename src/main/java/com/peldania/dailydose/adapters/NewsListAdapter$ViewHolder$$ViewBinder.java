/*
 * Binds the news row holder's views by id and casts them to the field types; unbind clears them.
 * Two fields differ from their ids: tvDate comes from tvContentDate and ivBackDrop from
 * ivBackdrop. The error text uses the field name.
 */
package com.peldania.dailydose.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldania.dailydose.R;

public class NewsListAdapter$ViewHolder$$ViewBinder<T extends NewsListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvContentDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvContentDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvNew, "field 'tvNew'");
    target.tvNew = finder.castView(view, R.id.tvNew, "field 'tvNew'");
    view = finder.findRequiredView(source, R.id.ivBackdrop, "field 'ivBackDrop'");
    target.ivBackDrop = finder.castView(view, R.id.ivBackdrop, "field 'ivBackDrop'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvDate = null;
    target.tvNew = null;
    target.ivBackDrop = null;
  }
}
