/*
 * Binds the navigation drawer header holder's views. bind looks up each of the seven views by id
 * under the source and casts it to the type of the holder's field. unbind sets the same seven
 * fields back to null.
 */
package com.peldania.dailydose.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldania.dailydose.R;
import com.peldania.dailydose.utils.CircularImageView;

public class NavDrawerAdapter$VHHeader$$ViewBinder<T extends NavDrawerAdapter.VHHeader> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses ButterKnife's findRequiredView, which throws if the id is not found under the
   * source. The quoted field description goes into that error message, so a missing view in the
   * header layout fails at bind time and not later.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvFirstNameLetter, "field 'tvFirstNameLetter'");
    target.tvFirstNameLetter = finder.castView(view, R.id.tvFirstNameLetter, "field 'tvFirstNameLetter'");
    view = finder.findRequiredView(source, R.id.tvFirstName, "field 'tvFirstName'");
    target.tvFirstName = finder.castView(view, R.id.tvFirstName, "field 'tvFirstName'");
    view = finder.findRequiredView(source, R.id.tvMobileNumber, "field 'tvMobileNumber'");
    target.tvMobileNumber = finder.castView(view, R.id.tvMobileNumber, "field 'tvMobileNumber'");
    view = finder.findRequiredView(source, R.id.tvEditProfile, "field 'tvEditProfile'");
    target.tvEditProfile = finder.castView(view, R.id.tvEditProfile, "field 'tvEditProfile'");
    view = finder.findRequiredView(source, R.id.flSignOut, "field 'flSignOut'");
    target.flSignOut = finder.castView(view, R.id.flSignOut, "field 'flSignOut'");
    view = finder.findRequiredView(source, R.id.tvSignOut, "field 'tvSignOut'");
    target.tvSignOut = finder.castView(view, R.id.tvSignOut, "field 'tvSignOut'");
    view = finder.findRequiredView(source, R.id.ivProfilePic, "field 'ivProfilePic'");
    target.ivProfilePic = finder.castView(view, R.id.ivProfilePic, "field 'ivProfilePic'");
  }

  /**
   * Clears every field that bind set, so the holder no longer refers to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvFirstNameLetter = null;
    target.tvFirstName = null;
    target.tvMobileNumber = null;
    target.tvEditProfile = null;
    target.flSignOut = null;
    target.tvSignOut = null;
    target.ivProfilePic = null;
  }
}
