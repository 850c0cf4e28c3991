/*
 * Generated binder that connects the terms and privacy dialog's title, text, back button, close
 * icon and scroll container to the fragment's fields. Each view is found by id and cast to the
 * field's type, and a missing or mistyped view is reported under the quoted field name. unbind
 * sets all five fields back to null.
 */
package com.peldania.dailydose.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldania.dailydose.R;

public class TermsPrivacyFragment$$ViewBinder<T extends com.peldania.dailydose.fragments.TermsPrivacyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvDetails, "field 'tvDetails'");
    target.tvDetails = (TextView) finder.castView(view, R.id.tvDetails, "field 'tvDetails'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = (Button) finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.ivClose, "field 'ivClose'");
    target.ivClose = (ImageView) finder.castView(view, R.id.ivClose, "field 'ivClose'");
    // The layout id scrollView fills the field named mScrollView, the one pair here whose names
    // differ.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'mScrollView'");
  }

  /**
   * After this call every bound field is null, so the fragment must not touch them after its view
   * is destroyed.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvDetails = null;
    target.btnBack = null;
    target.ivClose = null;
    target.mScrollView = null;
  }
}
