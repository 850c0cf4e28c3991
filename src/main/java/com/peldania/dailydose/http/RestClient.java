/*
 * Builds, once per process, the Retrofit adapter that every API call goes through, along with the
 * two service proxies made from it. getInstance must run first, because until then every static
 * getter returns null. It wires an OkHttp client with 70-second timeouts and a 10 MB disk cache,
 * the Cache-Control interceptor, and the error handler that turns failures into short user-facing
 * messages. The static setters replace one shared object without touching the others, so a new
 * adapter set here does not change the services already created from the old one.
 */
package com.peldania.dailydose.http;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.peldania.dailydose.Constants;
import com.peldania.dailydose.http.services.ContentService;
import com.peldania.dailydose.http.services.ProfileService;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RestClient {

   private static RestAdapter restAdapter;

   private static RestRequestInterceptor requestInterceptor;

   private static ContentService contentService;

   private static ProfileService profileService;

   private static final String TAG = RestClient.class.getName();

   /**
    * Creates the adapter only while the static field is null; later calls ignore the context
    * argument and return the first adapter. After setRestAdapter(null), the next call rebuilds the
    * adapter, the interceptor and both services.
    */
   public static RestAdapter getInstance(final Context context) {

      if (restAdapter == null) {
         OkHttpClient client = new OkHttpClient();
         client.setReadTimeout(70, TimeUnit.SECONDS);
         client.setConnectTimeout(70, TimeUnit.SECONDS);

         try {
            // The cache directory comes from the application context rather than the passed one.
            // If creating the cache throws, the exception is dropped and requests run with no disk
            // cache. The interceptor's offline only-if-cached header then finds nothing to serve.
            client.setCache(new Cache(context.getApplicationContext().getCacheDir(), 10 * 1024 * 1024)); // 10MB
         } catch (Exception e) {
         }

         Constants constants = new Constants();

         // Kept in a static field so other code can read or change its token and cache flag
         // through getRequestInterceptor after the adapter is built.
         requestInterceptor = new RestRequestInterceptor(context);

         // The FULL log level makes Retrofit log the headers and bodies of every request and
         // response.
         restAdapter = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.FULL)
                 .setEndpoint(constants.getApiEndpoint())
                 .setClient(new OkClient(client))
                 .setRequestInterceptor(requestInterceptor)
                 .setErrorHandler(new RetrofitErrorHandler())
                 .build();

         // Each service is created only here, so a later setRestAdapter leaves them bound to the
         // adapter built at this point.
         contentService = restAdapter.create(ContentService.class);

         profileService = restAdapter.create(ProfileService.class);
      }

      return restAdapter;
   }

   public static RestAdapter getRestAdapter() {
      return restAdapter;
   }

   public static void setRestAdapter(RestAdapter restAdapter) {
      RestClient.restAdapter = restAdapter;
   }

   public static RestRequestInterceptor getRequestInterceptor() {
      return requestInterceptor;
   }

   public static void setRequestInterceptor(RestRequestInterceptor requestInterceptor) {
      RestClient.requestInterceptor = requestInterceptor;
   }

   public static ContentService getContentService() {
      return contentService;
   }

   public static void setContentService(ContentService contentService) {
      RestClient.contentService = contentService;
   }

   public static ProfileService getProfileService() {
      return profileService;
   }

   public static void setProfileService(ProfileService profileService) {
      RestClient.profileService = profileService;
   }

}
