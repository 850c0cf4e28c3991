/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. login.f is the login manager: a() is the one
   instance; a(e, g) registers a login callback in that callback manager; b(activity, permissions)
   grants those permissions to the user (signing in first if needed) and reports, later on the main
   thread, to the callback managers registered here since the last such request; b() signs out.
   Not the real SDK. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.e;
import com.facebook.i;
import com.facebook.l;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class f {

   private static final f instance = new f();

   // Managers registered since the last request: the app registers its own just before asking,
   // and the real SDK answers only the asking activity.
   private final Set<e> pending = new LinkedHashSet<>();

   public static f a() {
      return instance;
   }

   public void a(e callbackManager, com.facebook.g<g> callback) {
      ((e.a_2) callbackManager).register(callback);
      pending.add(callbackManager);
   }

   // The real SDK asks in a screen started from the activity; the stand-in grants them as asked.
   public void b(Activity activity, final Collection<String> permissions) {
      final List<e> managers = new ArrayList<>(pending);
      pending.clear();
      new Handler(Looper.getMainLooper()).post(() -> {
         g result = null;
         i error = null;
         try {
            result = new g(l.signIn(permissions));
         } catch (i ex) {
            error = ex;
         }
         for (e manager : managers) {
            ((e.a_2) manager).report(result, error);
         }
      });
   }

   public void b() {
      l.signOut();
   }
}
