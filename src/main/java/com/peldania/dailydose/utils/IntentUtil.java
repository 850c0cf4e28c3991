/*
 * Starts activities from anywhere through a stored application context, once init has been called.
 * Because that context is not an activity, each start sets FLAG_ACTIVITY_NEW_TASK.
 */
package com.peldania.dailydose.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {

   public static Context context;

   public static IntentUtil instance = null;

   public static IntentUtil getInstance() {
      if (instance == null) {
         instance = new IntentUtil();
      }

      return instance;
   }

   public void init (Context context) {
      IntentUtil.context = context.getApplicationContext();
   }

   public void startIntent(Class<?> activity, Bundle bundle) {
      Intent activityIntent = new Intent(context, activity);
      // CLEAR_TOP together with SINGLE_TOP closes activities above an existing instance of the
      // target and hands it the new intent through onNewIntent, instead of creating a second copy.
      activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
              Intent.FLAG_ACTIVITY_SINGLE_TOP |
              Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activityIntent.setClass(context, activity);

      // A null bundle starts the activity with no extras.
      if (bundle != null) {
         activityIntent.putExtras(bundle);
      }

      context.startActivity(activityIntent);
   }

}
