/*
 * Shows a custom-layout alert dialog with a title, a message and one positive button, and sends
 * both the button press and, when allowed, a cancel to the same callback. getDismissDialog
 * inflates the layout, fills its two text views, builds and shows the dialog, and then attaches
 * the cancel handler.
 */
package com.peldania.dailydose.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldania.dailydose.R;

public class DialogDismiss {


    public interface AlertMagnatic {
        void PositiveMethod(DialogInterface dialog, int id);
    }

    /**
     * The builder's setCancelable(false) is overridden by the later alert.setCancelable call, so
     * cancelableAnywhere alone decides whether back presses or outside taps close the dialog.
     */
    public static void getDismissDialog
            (Context context, final String title, final String msg, String positiveButton
                    , boolean cancelableAnywhere,
                    final AlertMagnatic listener) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_dismiss, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        listener.PositiveMethod(dialog, id);
                    }
                });

        final TextView txtDialogTitle = (TextView) dialogView.findViewById(R.id.txtDialogTitle);
        final TextView txtMsg = (TextView) dialogView.findViewById(R.id.txtMsg);

        txtDialogTitle.setText(title);
        txtMsg.setText(msg);

        AlertDialog alert = dialogBuilder.create();
        alert.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        alert.setCancelable(cancelableAnywhere);
        alert.show();

        if (cancelableAnywhere)
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // A cancel is reported through PositiveMethod with a null dialog and id 0, so
                    // implementations must check the dialog argument for null before using it.
                    listener.PositiveMethod(null, 0);
                }
            });
    }

}
