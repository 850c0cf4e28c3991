/*
 * Binds a FullImageFragment to its inflated layout. bind looks up each required view by id, casts
 * it into the matching fragment field, and attaches debounced click listeners that forward the
 * prev, next, Facebook and Twitter taps to the fragment's methods. unbind clears the seven view
 * fields so the fragment no longer holds the views. bind must run before any of those fields are
 * read.
 */
package com.peldania.dailydose.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldania.dailydose.R;

/**
 * T is bounded by FullImageFragment so bind can assign its package-visible view fields and call
 * its click handlers directly.
 */
public class FullImageFragment$$ViewBinder<T extends FullImageFragment>
    implements butterknife.ButterKnife.ViewBinder<T>
{

    public FullImageFragment$$ViewBinder()
    {
    }

    /**
     * findRequiredView fails when an id is missing from the layout, and castView fails when the
     * view is not the declared type; the string argument names the field or method for that
     * failure message.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object obj)
    {
        View view = (View)finder.findRequiredView(obj, R.id.viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager)finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = (View)finder.findRequiredView(obj, R.id.tvContentDate, "field 'tvContentDate'");
        target.tvContentDate = (TextView)finder.castView(view, R.id.tvContentDate, "field 'tvContentDate'");
        view = (View)finder.findRequiredView(obj, R.id.llSliderCon, "field 'llSliderCon'");
        target.llSliderCon = (LinearLayout)finder.castView(view, R.id.llSliderCon, "field 'llSliderCon'");
        view = (View)finder.findRequiredView(obj, R.id.rlDateHeader, "field 'rlDateHeader'");
        target.rlDateHeader = (RelativeLayout)finder.castView(view, R.id.rlDateHeader, "field 'rlDateHeader'");
        // A single lookup of llPrev serves both the field and the click listener, which is why the
        // description names both uses; llNext below follows the same pattern.
        view = (View)finder.findRequiredView(obj, R.id.llPrev, "field 'llPrev' and method 'goToPrev'");
        target.llPrev = (LinearLayout)finder.castView(view, R.id.llPrev, "field 'llPrev'");
        ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

            @Override
            public void doClick(View view1)
            {
                target.goToPrev();
            }

        });
        view = (View)finder.findRequiredView(obj, R.id.llNext, "field 'llNext' and method 'goToNext'");
        target.llNext = (LinearLayout)finder.castView(view, R.id.llNext, "field 'llNext'");
        ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

            @Override
            public void doClick(View view1)
            {
                target.goToNext();
            }

        });
        view = (View)finder.findRequiredView(obj, R.id.rlShare, "field 'rlShare'");
        target.rlShare = (RelativeLayout)finder.castView(view, R.id.rlShare, "field 'rlShare'");
        // llFacebook and llTwitter only get listeners and are stored in no field, so unbind has
        // nothing to clear for them.
        view = (View)finder.findRequiredView(obj, R.id.llFacebook, "method 'fbShare'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

            @Override
            public void doClick(View view1)
            {
                target.fbShare();
            }

        });
        ((View)finder.findRequiredView(obj, R.id.llTwitter, "method 'twitterShare'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                target.twitterShare();
            }

        });
    }

    /**
     * Only the fields are nulled; the listeners set in bind stay attached to the views.
     */
    @Override
    public void unbind(T t)
    {
        t.viewPager = null;
        t.tvContentDate = null;
        t.llSliderCon = null;
        t.rlDateHeader = null;
        t.llPrev = null;
        t.llNext = null;
        t.rlShare = null;
    }
}
