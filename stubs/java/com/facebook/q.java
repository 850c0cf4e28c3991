/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. q is a Graph response; a() is its error, or null.
   Not the real SDK. */
package com.facebook;

public class q {

   private final k error;

   q(k error) {
      this.error = error;
   }

   public k a() {
      return error;
   }
}
