/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). ProfileTracker
   tracks from its construction until stopTracking(), and onCurrentProfileChanged(old, current) is called whenever the
   current profile changes. Not the real SDK. */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

   static final List<ProfileTracker> trackers = new ArrayList<>();

   public ProfileTracker() {
      trackers.add(this);
   }

   public void stopTracking() {
      trackers.remove(this);
   }

   protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
