/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). ShareDialog:
   canShow(type) says whether it can show (ShareDialog.canShow, true unless a test turns it off);
   show(activity, content) shares, which here records the content in ShareDialog.lastShared. Not the real SDK. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

public class ShareDialog {

   public static boolean canShow = true;
   public static ShareContent lastShared;

   /**
    * The type is ignored in this stub, unlike the real SDK, where the answer depends on the
    * content class.
    */
   public static boolean canShow(Class<? extends ShareContent> type) {
      return canShow;
   }

   public static void show(Activity activity, ShareContent content) {
      lastShared = content;
   }
}
