/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). LoginResult
   is a login's result; getAccessToken() is the token it gave. Not the real SDK. */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

   private final AccessToken token;

   public LoginResult(AccessToken token) {
      this.token = token;
   }

   public AccessToken getAccessToken() {
      return token;
   }
}
