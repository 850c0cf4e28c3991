/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. k is a Graph request's error; d() is its message.
   Not the real SDK. */
package com.facebook;

public class k {

   private final String message;

   k(String message) {
      this.message = message;
   }

   public String d() {
      return message;
   }
}
