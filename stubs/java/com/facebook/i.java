/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. i is the SDK's exception. Not the real SDK. */
package com.facebook;

public class i extends RuntimeException {

   public i(String message) {
      super(message);
   }
}
