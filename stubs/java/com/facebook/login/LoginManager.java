/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). LoginManager:
   getInstance() is the one instance; registerCallback(manager, callback) registers a login callback in
   that callback manager; logInWithPublishPermissions(activity, permissions) grants those permissions to
   the user (signing in first if needed) and reports, later on the main thread, to the callback managers
   registered here since the last such request; logOut() signs out. Not the real SDK. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LoginManager {

   private static final LoginManager instance = new LoginManager();

   // Managers registered since the last request: the app registers its own just before asking,
   // and the real SDK answers only the asking activity.
   private final Set<CallbackManager> pending = new LinkedHashSet<>();

   public static LoginManager getInstance() {
      return instance;
   }

   public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
      ((CallbackManagerImpl) callbackManager).register(callback);
      pending.add(callbackManager);
   }

   // The real SDK asks in a screen started from the activity; the stand-in grants them as asked.
   public void logInWithPublishPermissions(Activity activity, final Collection<String> permissions) {
      final List<CallbackManager> managers = new ArrayList<>(pending);
      pending.clear();
      new Handler(Looper.getMainLooper()).post(() -> CallbackManagerImpl.signIn(permissions, managers));
   }

   public void logOut() {
      FacebookSdk.signOut();
   }
}
