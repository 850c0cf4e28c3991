/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. e is the callback manager: e.a_2.a() makes one.
   It holds the login callback registered in it (by LoginButton.a or login.f.a; the newest wins), to
   which the stand-in's sign-in reports. Not the real SDK. */
package com.facebook;

import android.content.Intent;

public interface e {

   boolean a(int requestCode, int resultCode, Intent data);

   class a_2 implements e {

      private g<com.facebook.login.g> loginCallback;

      public static e a() {
         return new a_2();
      }

      // The stand-in signs in without starting an activity, so no activity result is ever its own.
      public boolean a(int requestCode, int resultCode, Intent data) {
         return false;
      }

      public void register(g<com.facebook.login.g> callback) {
         loginCallback = callback;
      }

      public void report(com.facebook.login.g result, i error) {
         if (loginCallback != null && error == null) {
            loginCallback.a(result);
         } else if (loginCallback != null) {
            loginCallback.a(error);
         }
      }
   }
}
