/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). AccessToken:
   getCurrentAccessToken() is the current token (null when signed out). Not the real SDK. */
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

   public static AccessToken getCurrentAccessToken() {
      return current;
   }

   public String getUserId() {
      return userId;
   }

   public Set<String> getPermissions() {
      return permissions;
   }
}
