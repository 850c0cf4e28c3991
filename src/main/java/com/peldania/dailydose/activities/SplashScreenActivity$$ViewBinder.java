/*
 * Binds the splash screen's login and registration views into fields of a SplashScreenActivity,
 * then clears them again. bind looks up each view by resource id in the given source through the
 * Finder and casts it to the field's declared type. unbind sets every field that bind filled back
 * to null. The fields are usable only between a bind call and the matching unbind.
 */
package com.peldania.dailydose.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.login.widget.LoginButton;
import com.peldania.dailydose.R;

/**
 * Binder for any SplashScreenActivity subtype, so the same lookups serve subclasses that keep
 * these fields.
 */
public class SplashScreenActivity$$ViewBinder<T extends SplashScreenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required, so a layout lacking any of these ids makes findRequiredView fail,
   * and the quoted description names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llPanel, "field 'llPanel'");
    target.llPanel = finder.castView(view, R.id.llPanel, "field 'llPanel'");
    // The field names do not always match the ids: llPanel1 fills llPanelRegistration, and
    // llPanel2 fills llPanelLogin.
    view = finder.findRequiredView(source, R.id.llPanel1, "field 'llPanelRegistration'");
    target.llPanelRegistration = finder.castView(view, R.id.llPanel1, "field 'llPanelRegistration'");
    view = finder.findRequiredView(source, R.id.llPanel2, "field 'llPanelLogin'");
    target.llPanelLogin = finder.castView(view, R.id.llPanel2, "field 'llPanelLogin'");
    view = finder.findRequiredView(source, R.id.llLogo, "field 'llLogo'");
    target.llLogo = finder.castView(view, R.id.llLogo, "field 'llLogo'");
    view = finder.findRequiredView(source, R.id.tvFbButton, "field 'tvFbButton'");
    target.tvFbButton = finder.castView(view, R.id.tvFbButton, "field 'tvFbButton'");
    view = finder.findRequiredView(source, R.id.tvLogin, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tvLogin, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.tvForgotPassword, "field 'tvForgotPassword'");
    target.tvForgotPassword = finder.castView(view, R.id.tvForgotPassword, "field 'tvForgotPassword'");
    view = finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.ivLogo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.btnRegister, "field 'btnRegister'");
    target.btnRegister = finder.castView(view, R.id.btnRegister, "field 'btnRegister'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.etMobileNumber, "field 'etMobileNumber'");
    target.etMobileNumber = finder.castView(view, R.id.etMobileNumber, "field 'etMobileNumber'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    // The id fbLoginButton fills the field fbLogin, cast to the Facebook LoginButton type.
    view = finder.findRequiredView(source, R.id.fbLoginButton, "field 'fbLogin'");
    target.fbLogin = finder.castView(view, R.id.fbLoginButton, "field 'fbLogin'");
  }

  /**
   * Drops all thirteen view references so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.llPanel = null;
    target.llPanelRegistration = null;
    target.llPanelLogin = null;
    target.llLogo = null;
    target.tvFbButton = null;
    target.tvLogin = null;
    target.tvForgotPassword = null;
    target.ivLogo = null;
    target.btnRegister = null;
    target.btnLogin = null;
    target.etMobileNumber = null;
    target.etPassword = null;
    target.fbLogin = null;
  }
}
