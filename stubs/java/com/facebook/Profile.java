/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). Profile:
   the signed-in user's profile. Changing the current profile tells every ProfileTracker. Not the real SDK. */
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;

public class Profile {

   static Profile current;

   private final String id;

   Profile(String id) {
      this.id = id;
   }

   public String getId() {
      return id;
   }

   public Uri getProfilePictureUri(int width, int height) {
      return Uri.parse("https://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height);
   }

   static void setCurrent(Profile profile) {
      Profile old = current;
      current = profile;
      String oldId = old == null ? null : old.id;
      String newId = profile == null ? null : profile.id;
      if (oldId == null ? newId != null : !oldId.equals(newId)) {
         for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.trackers)) {
            tracker.onCurrentProfileChanged(old, profile);
         }
      }
   }
}
