/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. LoginButton: a click signs the user in (later, on
   the main thread) with the read permissions set, reports to the callback registered with a(e, g),
   then calls the OnClickListener the app set, which the button keeps instead of its own. Not the real SDK. */
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.e;
import com.facebook.i;
import com.facebook.l;
import com.facebook.login.g;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {

   private List<String> readPermissions = Collections.emptyList();
   private e callbackManager;
   private OnClickListener appListener;

   public LoginButton(Context context) {
      this(context, null);
   }

   public LoginButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      setText("Log in with Facebook");
      super.setOnClickListener(view -> signIn());
   }

   public void setReadPermissions(String... permissions) {
      readPermissions = Arrays.asList(permissions.clone());
   }

   public void a(e callbackManager, com.facebook.g<g> callback) {
      this.callbackManager = callbackManager;
      ((e.a_2) callbackManager).register(callback);
   }

   @Override
   public void setOnClickListener(OnClickListener listener) {
      appListener = listener;
   }

   private void signIn() {
      new Handler(Looper.getMainLooper()).post(() -> {
         g result = null;
         i error = null;
         try {
            result = new g(l.signIn(readPermissions));
         } catch (i ex) {
            error = ex;
         }
         if (callbackManager != null) {
            ((e.a_2) callbackManager).report(result, error);
         }
         if (appListener != null) {
            appListener.onClick(this);
         }
      });
   }
}
