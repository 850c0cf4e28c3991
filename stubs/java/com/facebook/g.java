/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. g is a callback: a(result) on success, a() on
   cancel, a(error) on error. Not the real SDK. */
package com.facebook;

public interface g<T> {

   void a(T result);

   void a();

   void a(i error);
}
