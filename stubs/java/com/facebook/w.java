/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. w is the profile tracker: it tracks from its
   construction on, and a(old, current) is called whenever the current profile changes. Not the real SDK. */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class w {

   static final List<w> trackers = new ArrayList<>();

   public w() {
      trackers.add(this);
   }

   protected abstract void a(Profile oldProfile, Profile currentProfile);
}
