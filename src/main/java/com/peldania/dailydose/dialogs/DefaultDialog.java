package com.peldania.dailydose.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

public class DefaultDialog {

    public static void showDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", null)
                .show();
    }
}
