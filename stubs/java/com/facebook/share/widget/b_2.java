/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. share.widget.b_2 is the share dialog: a(type)
   says whether it can show (b_2.canShow, true unless a test turns it off); a(activity, content)
   shares, which here records the content in b_2.lastShared. Not the real SDK. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

public class b_2 {

   public static boolean canShow = true;
   public static ShareContent lastShared;

   public static boolean a(Class<? extends ShareContent> type) {
      return canShow;
   }

   public static void a(Activity activity, ShareContent content) {
      lastShared = content;
   }
}
