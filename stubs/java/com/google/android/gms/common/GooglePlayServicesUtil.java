/* Stand-in for Google Play services (a service of the device, not available here): GooglePlayServicesUtil.
   Play services always count as available; getErrorDialog is a plain dialog saying they are not.
   Not the real library. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

   public static int isGooglePlayServicesAvailable(Context context) {
      return ConnectionResult.SUCCESS;
   }

   public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
      return new AlertDialog.Builder(activity)
              .setTitle("Google Play services")
              .setMessage("Google Play services are unavailable (error " + errorCode + ").")
              .setPositiveButton(android.R.string.ok, null)
              .create();
   }
}
