/*
 * Generated binder that connects the sign-up fragment's fields to views in its layout. bind looks
 * up each id in the inflated view and casts it to the widget type of the field. The quoted text
 * names the field in the error raised when a required view is missing or has the wrong type.
 * unbind clears the same seven fields.
 */
package com.peldania.dailydose.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldania.dailydose.R;

public class SignUpFragment$$ViewBinder<T extends com.peldania.dailydose.fragments.SignUpFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = (EditText) finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = (EditText) finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.etConfirmPassword, "field 'etConfirmPassword'");
    target.etConfirmPassword = (EditText) finder.castView(view, R.id.etConfirmPassword, "field 'etConfirmPassword'");
    view = finder.findRequiredView(source, R.id.etMobile, "field 'etMobile'");
    target.etMobile = (EditText) finder.castView(view, R.id.etMobile, "field 'etMobile'");
    // The id and the field name differ here (tvTermsLink to tvTerms, and tvPrivacyLink to
    // tvPrivacy below), so the message names the field and not the id.
    view = finder.findRequiredView(source, R.id.tvTermsLink, "field 'tvTerms'");
    target.tvTerms = (TextView) finder.castView(view, R.id.tvTermsLink, "field 'tvTerms'");
    view = finder.findRequiredView(source, R.id.tvPrivacyLink, "field 'tvPrivacy'");
    target.tvPrivacy = (TextView) finder.castView(view, R.id.tvPrivacyLink, "field 'tvPrivacy'");
    view = finder.findRequiredView(source, R.id.chkAgree, "field 'chkAgree'");
    target.chkAgree = (CheckBox) finder.castView(view, R.id.chkAgree, "field 'chkAgree'");
  }

  /**
   * Dropping the references lets the views be collected after the fragment's view is destroyed;
   * any later use of these fields would then hit null.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.etMobile = null;
    target.tvTerms = null;
    target.tvPrivacy = null;
    target.chkAgree = null;
  }
}
