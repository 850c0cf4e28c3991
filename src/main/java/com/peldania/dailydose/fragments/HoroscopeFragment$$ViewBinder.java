/*
 * Connects the three view fields of HoroscopeFragment to views in the inflated layout and clears
 * them again. bind looks up each id with findRequiredView, which fails with the quoted field
 * description if the view is absent, then casts it to the field's type. unbind nulls the same
 * three fields so the fragment keeps no views after teardown.
 */
package com.peldania.dailydose.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldania.dailydose.R;
import com.peldania.dailydose.widgets.LoadingView;

public class HoroscopeFragment$$ViewBinder<T extends com.peldania.dailydose.fragments.HoroscopeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivHoroscopeCircle, "field 'ivHoroscopeCircle'");
    target.ivHoroscopeCircle = finder.castView(view, R.id.ivHoroscopeCircle, "field 'ivHoroscopeCircle'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.tvDateToday, "field 'tvDateToday'");
    target.tvDateToday = finder.castView(view, R.id.tvDateToday, "field 'tvDateToday'");
  }

  @Override public void unbind(T target) {
    target.ivHoroscopeCircle = null;
    target.loadingView = null;
    target.tvDateToday = null;
  }
}
