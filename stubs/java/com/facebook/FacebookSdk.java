/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). FacebookSdk
   is the SDK entry point: sdkInitialize(Context) initialises it. It holds the one Facebook user it signs
   in, by default id "1000001", name "Juan Dela Cruz", birthday "01/15/1990"; a test sets another with
   FacebookSdk.setUser(id, name, birthday), and FacebookSdk.reset() puts the whole stand-in back as it
   starts (for tests: its state is static). signIn/signOut are the stand-in's own sign-in, used by
   CallbackManagerImpl.signIn and LoginManager.logOut. Not the real SDK. */
package com.facebook;

import android.content.Context;

import com.facebook.share.widget.ShareDialog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class FacebookSdk {

   private static final String[] defaultUser = {"1000001", "Juan Dela Cruz", "01/15/1990"};

   private static boolean initialized;
   static String userId = defaultUser[0];
   static String userName = defaultUser[1];
   static String userBirthday = defaultUser[2];

   public static void sdkInitialize(Context context) {
      initialized = true;
   }

   public static void setUser(String id, String name, String birthday) {
      userId = id;
      userName = name;
      userBirthday = birthday;
   }

   /* Not initialised, signed out, no profile trackers, nothing posted or shared, the default user. */
   public static void reset() {
      initialized = false;
      AccessToken.current = null;
      Profile.current = null;
      ProfileTracker.trackers.clear();
      GraphRequest.posts.clear();
      ShareDialog.canShow = true;
      ShareDialog.lastShared = null;
      setUser(defaultUser[0], defaultUser[1], defaultUser[2]);
   }

   /* Signs the user in with these permissions added to those the current token holds for them;
      sets the current token and profile (trackers hear of a changed profile). On the main thread. */
   public static AccessToken signIn(Collection<String> permissions) {
      if (!initialized) {
         throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
      }
      Set<String> granted = new HashSet<>(permissions);
      AccessToken current = AccessToken.getCurrentAccessToken();
      if (current != null && current.getUserId().equals(userId)) {
         granted.addAll(current.getPermissions());
      }
      AccessToken.current = new AccessToken(userId, granted);
      Profile.setCurrent(new Profile(userId));
      return AccessToken.current;
   }

   public static void signOut() {
      AccessToken.current = null;
      Profile.setCurrent(null);
   }
}
