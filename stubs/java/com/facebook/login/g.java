/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. login.g is a login result; a() is the access
   token it gave. Not the real SDK. */
package com.facebook.login;

import com.facebook.AccessToken;

public class g {

   private final AccessToken token;

   public g(AccessToken token) {
      this.token = token;
   }

   public AccessToken a() {
      return token;
   }
}
