/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). CallbackManager
   (CallbackManager.Factory.create() makes one) holds the login callback registered in it. Not the real SDK. */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

   boolean onActivityResult(int requestCode, int resultCode, Intent data);

   class Factory {

      public static CallbackManager create() {
         return new CallbackManagerImpl();
      }
   }
}
