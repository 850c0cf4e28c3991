/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). FacebookCallback
   hears onSuccess(result), onCancel() or onError(error). Not the real SDK. */
package com.facebook;

public interface FacebookCallback<T> {

   void onSuccess(T result);

   void onCancel();

   void onError(FacebookException error);
}
