/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). GraphResponse
   is a Graph request's answer; getError() is its error, or null. Not the real SDK. */
package com.facebook;

public class GraphResponse {

   private final FacebookRequestError error;

   GraphResponse(FacebookRequestError error) {
      this.error = error;
   }

   public FacebookRequestError getError() {
      return error;
   }
}
