/*
 * Adds a Cache-Control header to each outgoing request, chosen from network availability and the
 * isCache flag, so the OkHttp disk cache either serves stored responses or forces a fresh fetch.
 */
package com.peldania.dailydose.http;

import android.content.Context;

import com.peldania.dailydose.utils.CheckNetwork;

import retrofit.RequestInterceptor;

public class RestRequestInterceptor implements RequestInterceptor {

   private String token;

   private Context context;

   private boolean isCache;

   public RestRequestInterceptor(Context context) {
      this.context = context;
   }

   public String getToken() {
      return token;
   }

   public void setToken(String token) {
      this.token = token;
   }

   public boolean isCache() {
      return isCache;
   }

   public void setCache(boolean isCache) {
      this.isCache = isCache;
   }

   @Override
   public void intercept(RequestFacade request) {
      // Online with isCache true, a cached response up to 60 seconds old may be reused, while
      // max-age=0 asks for a fresh one. Offline, only-if-cached accepts a stored response up to
      // 2,419,200 seconds (60·60·24·28, that is 28 days) stale.
      if (CheckNetwork.isInternetAvailable(context)) {
         if (isCache)
            request.addHeader("Cache-Control", "public, max-age=" + 60);
         else
            request.addHeader("Cache-Control", "max-age=" + 0);
      } else {
         request.addHeader("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28);
      }
   }
}
