/*
 * Binds the edit-profile screen's views to the activity's fields by id, and clears those fields
 * again. bind finds each required view in source, casts it to the field's type and stores it on
 * target. The profile picture view also gets a click listener that calls target.uploadImage.
 * unbind sets the same fields back to null, so the activity no longer holds the views. bind must
 * run before any code reads these fields; the activity triggers it through ButterKnife.bind in
 * onCreate.
 */
package com.peldania.dailydose.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peldania.dailydose.R;
import com.peldania.dailydose.utils.CircularImageView;

/**
 * T is bounded to EditProfileActivity so the fields can be assigned directly. Those fields have no
 * access modifier, which is why this class lives in the same package as the activity.
 */
public class EditProfileActivity$$ViewBinder<T extends com.peldania.dailydose.activities.EditProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks the id up in source, then castView converts
   * the result to the field's declared type. The string argument names the binding in the error
   * raised when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etOldPass, "field 'etOldPass'");
    target.etOldPass = finder.castView(view, R.id.etOldPass, "field 'etOldPass'");
    view = finder.findRequiredView(source, R.id.etNewPass, "field 'etNewPass'");
    target.etNewPass = finder.castView(view, R.id.etNewPass, "field 'etNewPass'");
    view = finder.findRequiredView(source, R.id.etConfirmPass, "field 'etConfirmPass'");
    target.etConfirmPass = finder.castView(view, R.id.etConfirmPass, "field 'etConfirmPass'");
    view = finder.findRequiredView(source, R.id.btnSavePhoto, "field 'btnSavePhoto'");
    target.btnSavePhoto = finder.castView(view, R.id.btnSavePhoto, "field 'btnSavePhoto'");
    // The description names both the field and the method because this one view is stored in a
    // field and also wired to a click handler.
    view = finder.findRequiredView(source, R.id.ciProfilePicEditProf, "field 'ciProfilePicEditProf' and method 'uploadImage'");
    target.ciProfilePicEditProf = finder.castView(view, R.id.ciProfilePicEditProf, "field 'ciProfilePicEditProf'");
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap does not open the image picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.uploadImage();
        }
      });
    view = finder.findRequiredView(source, R.id.llChangePhoto, "field 'llChangePhoto'");
    target.llChangePhoto = finder.castView(view, R.id.llChangePhoto, "field 'llChangePhoto'");
    view = finder.findRequiredView(source, R.id.llChangeName, "field 'llChangeName'");
    target.llChangeName = finder.castView(view, R.id.llChangeName, "field 'llChangeName'");
    view = finder.findRequiredView(source, R.id.llChangePass, "field 'llChangePass'");
    target.llChangePass = finder.castView(view, R.id.llChangePass, "field 'llChangePass'");
    view = finder.findRequiredView(source, R.id.llFullName, "field 'llFullName'");
    target.llFullName = finder.castView(view, R.id.llFullName, "field 'llFullName'");
    view = finder.findRequiredView(source, R.id.llChangePassCon, "field 'llChangePassCon'");
    target.llChangePassCon = finder.castView(view, R.id.llChangePassCon, "field 'llChangePassCon'");
    view = finder.findRequiredView(source, R.id.llProfPic, "field 'llProfPic'");
    target.llProfPic = finder.castView(view, R.id.llProfPic, "field 'llProfPic'");
    view = finder.findRequiredView(source, R.id.btnSaveName, "field 'btnSaveName'");
    target.btnSaveName = finder.castView(view, R.id.btnSaveName, "field 'btnSaveName'");
    view = finder.findRequiredView(source, R.id.btnSavePass, "field 'btnSavePass'");
    target.btnSavePass = finder.castView(view, R.id.btnSavePass, "field 'btnSavePass'");
    // The layout id main_content is bound to a field with a different name, mainContent.
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = finder.castView(view, R.id.main_content, "field 'mainContent'");
  }

  /**
   * Nulls exactly the fields that bind sets. Any field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etOldPass = null;
    target.etNewPass = null;
    target.etConfirmPass = null;
    target.btnSavePhoto = null;
    target.ciProfilePicEditProf = null;
    target.llChangePhoto = null;
    target.llChangeName = null;
    target.llChangePass = null;
    target.llFullName = null;
    target.llChangePassCon = null;
    target.llProfPic = null;
    target.btnSaveName = null;
    target.btnSavePass = null;
    target.mainContent = null;
  }
}
