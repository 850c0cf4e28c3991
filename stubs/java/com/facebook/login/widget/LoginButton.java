/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). LoginButton:
   a click signs the user in (later, on the main thread) with the read permissions set, reports to the
   callback registered with registerCallback(manager, callback), then calls the OnClickListener the app
   set, which the button keeps instead of its own. Not the real SDK. */
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {

   private List<String> readPermissions = Collections.emptyList();
   private CallbackManager callbackManager;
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

   public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
      this.callbackManager = callbackManager;
      ((CallbackManagerImpl) callbackManager).register(callback);
   }

   @Override
   public void setOnClickListener(OnClickListener listener) {
      appListener = listener;
   }

   private void signIn() {
      new Handler(Looper.getMainLooper()).post(() -> {
         CallbackManagerImpl.signIn(readPermissions, callbackManager == null
               ? Collections.<CallbackManager>emptyList() : Collections.singletonList(callbackManager));
         if (appListener != null) {
            appListener.onClick(this);
         }
      });
   }
}
