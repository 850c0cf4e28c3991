/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. AccessToken: a() is the current token (null when
   signed out), i() its user id, d() its granted permissions. Not the real SDK. */
package com.facebook;

import java.util.Collections;
import java.util.Set;

public class AccessToken {

   static AccessToken current;

   private final String userId;
   private final Set<String> permissions;

   AccessToken(String userId, Set<String> permissions) {
      this.userId = userId;
      this.permissions = Collections.unmodifiableSet(permissions);
   }

   public static AccessToken a() {
      return current;
   }

   public String i() {
      return userId;
   }

   public Set<String> d() {
      return permissions;
   }
}
