/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). FacebookException
   is the SDK's exception. Not the real SDK. */
package com.facebook;

public class FacebookException extends RuntimeException {

   public FacebookException(String message) {
      super(message);
   }
}
