/*
 * Shows a yes/no dialog for a question string in one of two forms. In the plain form, No simply
 * closes the dialog. In the two-way form, No calls the disapprove listener. Yes never closes the
 * dialog itself; it only calls the confirm listener, so the dialog stays open until No (plain
 * form) or dismiss() closes it. Listeners must be set before a button is pressed, and the dialog
 * cannot be cancelled with back or an outside touch.
 */
package com.peldania.dailydose.utils;

import android.app.Dialog;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.peldania.dailydose.R;

public class ConfirmationDialog {

   FragmentActivity mActivity;
   Dialog dialogConfirmation;
   OnConfirmClickListener mOnConfirmClickListener;
   OnDisapproveClickListener mOnDisapproveClickListener;

   public ConfirmationDialog(FragmentActivity activity) {
      mActivity = activity;
   }

   /**
    * Does nothing while a dialog from this object is still showing, so repeated calls do not stack
    * dialogs. Otherwise a new Dialog replaces the old reference.
    */
   public void showConfirmationDialog(@StringRes int stringResource) {
      if (dialogConfirmation == null || !dialogConfirmation.isShowing()) {

         dialogConfirmation = new Dialog(mActivity);
         dialogConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialogConfirmation.setContentView(R.layout.dialog_share_confirmation);
         dialogConfirmation.setCancelable(false);

         TextView question = (TextView) dialogConfirmation.findViewById(R.id.tvQuestion);
         question.setText(stringResource);

         Button btnNo = (Button) dialogConfirmation.findViewById(R.id.btnNo);
         Button btnYes = (Button) dialogConfirmation.findViewById(R.id.btnYes);

         btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialogConfirmation.dismiss();
            }
         });

         // Yes leaves the dialog showing; the confirm listener has to call dismiss() if it should
         // close.
         btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mOnConfirmClickListener.onClick();
            }
         });

         dialogConfirmation.show();
      }
   }

   /**
    * Same layout and showing guard as showConfirmationDialog. Here No calls the disapprove
    * listener instead of dismissing, so neither button closes the dialog on its own.
    */
   public void showConfirmationDisapproveDialog(@StringRes int stringResource) {
      if (dialogConfirmation == null || !dialogConfirmation.isShowing()) {

         dialogConfirmation = new Dialog(mActivity);
         dialogConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialogConfirmation.setContentView(R.layout.dialog_share_confirmation);
         dialogConfirmation.setCancelable(false);

         TextView question = (TextView) dialogConfirmation.findViewById(R.id.tvQuestion);
         question.setText(stringResource);

         Button btnNo = (Button) dialogConfirmation.findViewById(R.id.btnNo);
         Button btnYes = (Button) dialogConfirmation.findViewById(R.id.btnYes);

         btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mOnDisapproveClickListener.onClick();
            }
         });

         btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mOnConfirmClickListener.onClick();
            }
         });

         dialogConfirmation.show();
      }
   }

   public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
      mOnConfirmClickListener = onConfirmClickListener;
   }

   public void setOnDisapproveClickListener(OnDisapproveClickListener onDisapproveClickListener) {
      mOnDisapproveClickListener = onDisapproveClickListener;
   }

   /**
    * Needs a show method to have run first, since dialogConfirmation starts null. Calling it again
    * on a dialog already dismissed is allowed by Dialog.
    */
   public void dismiss() {
      dialogConfirmation.dismiss();
   }

   public interface OnConfirmClickListener {
      void onClick();
   }

   public interface OnDisapproveClickListener {
      void onClick();
   }

}
