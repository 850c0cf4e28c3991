/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). CallbackManagerImpl
   is the callback manager: it holds the login callback registered in it (by LoginButton.registerCallback
   or LoginManager.registerCallback; the newest wins); signIn signs the user in and reports to those
   callbacks. Not the real SDK. */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;

import java.util.Collection;

public class CallbackManagerImpl implements CallbackManager {

   private FacebookCallback<LoginResult> loginCallback;

   // The stand-in signs in without starting an activity, so no activity result is ever its own.
   public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
      return false;
   }

   public void register(FacebookCallback<LoginResult> callback) {
      loginCallback = callback;
   }

   /* Signs the user in with these permissions and reports the result, or the error, to each manager's callback. */
   public static void signIn(Collection<String> permissions, Collection<CallbackManager> managers) {
      LoginResult result = null;
      FacebookException error = null;
      try {
         result = new LoginResult(FacebookSdk.signIn(permissions));
      } catch (FacebookException ex) {
         error = ex;
      }
      for (CallbackManager manager : managers) {
         ((CallbackManagerImpl) manager).report(result, error);
      }
   }

   private void report(LoginResult result, FacebookException error) {
      if (loginCallback != null && error == null) {
         loginCallback.onSuccess(result);
      } else if (loginCallback != null) {
         loginCallback.onError(error);
      }
   }
}
