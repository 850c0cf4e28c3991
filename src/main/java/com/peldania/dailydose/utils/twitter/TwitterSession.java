package com.peldania.dailydose.utils.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

public class TwitterSession {

   private static final String PREFS = "twitter_session";
   private static final String KEY_TOKEN = "access_token";
   private static final String KEY_SECRET = "access_token_secret";

   private SharedPreferences mSharedPref;

   public TwitterSession(Context context) {
      mSharedPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
   }

   public void storeAccessToken(AccessToken accessToken) {
      mSharedPref.edit()
              .putString(KEY_TOKEN, accessToken.getToken())
              .putString(KEY_SECRET, accessToken.getTokenSecret())
              .commit();
   }

   public AccessToken getAccessToken() {
      String token = mSharedPref.getString(KEY_TOKEN, null);
      String secret = mSharedPref.getString(KEY_SECRET, null);
      return token == null || secret == null ? null : new AccessToken(token, secret);
   }

   public void logout() {
      mSharedPref.edit().clear().commit();
   }
}
