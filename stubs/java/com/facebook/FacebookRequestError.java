/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). FacebookRequestError
   is a Graph request's error. Not the real SDK. */
package com.facebook;

public class FacebookRequestError {

   private final String message;

   FacebookRequestError(String message) {
      this.message = message;
   }

   public String getErrorMessage() {
      return message;
   }
}
