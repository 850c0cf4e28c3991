/*
 * Connects the views of an inflated content page to a ContentSlideFragment's fields and wires its
 * two share buttons. bind looks up each required view by resource id in the source, casts it to
 * the field's type and stores it on the target. It then attaches click listeners whose doClick
 * calls the fragment's fbShare or tweet. unbind later clears the view fields, so bind must run
 * before any of those fields are read.
 */
package com.peldania.dailydose.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldania.dailydose.R;

public class ContentSlideFragment$$ViewBinder<T extends ContentSlideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every one of
    // these nine views and both share containers must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ivBackdrop, "field 'imgBackDrop'");
    target.imgBackDrop = finder.castView(view, R.id.ivBackdrop, "field 'imgBackDrop'");
    view = finder.findRequiredView(source, R.id.tvContentTitle, "field 'tvHeader'");
    target.tvHeader = finder.castView(view, R.id.tvContentTitle, "field 'tvHeader'");
    view = finder.findRequiredView(source, R.id.tvTitleCenter, "field 'tvHeaderCenter'");
    target.tvHeaderCenter = finder.castView(view, R.id.tvTitleCenter, "field 'tvHeaderCenter'");
    view = finder.findRequiredView(source, R.id.tvContentDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvContentDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvEmphasis, "field 'tvEmphasis'");
    target.tvEmphasis = finder.castView(view, R.id.tvEmphasis, "field 'tvEmphasis'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.llFacebook, "method 'fbShare'");
    // The listener captures the final target, so each tap on the Facebook container calls fbShare
    // on the fragment bound here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fbShare();
      }
    });
    view = finder.findRequiredView(source, R.id.llTwitter, "method 'tweet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tweet();
      }
    });
  }

  /**
   * Only the nine view fields are nulled; the click listeners stay on their views and still
   * reference the target.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.imgBackDrop = null;
    target.tvHeader = null;
    target.tvHeaderCenter = null;
    target.tvDate = null;
    target.tvEmphasis = null;
    target.tvContent = null;
    target.collapsingToolbarLayout = null;
    target.appbar = null;
  }
}
