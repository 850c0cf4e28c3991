package com.peldania.dailydose.utils.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterShare {

   public static final String CALLBACK_URL = "dailydose://twitter-callback";

   private Activity mActivity;
   private Twitter mTwitter;
   private TwitterSession mSession;

   public TwitterShare(Activity activity, String consumerKey, String consumerSecret) {
      mActivity = activity;
      mSession = new TwitterSession(activity);
      mTwitter = new TwitterFactory().getInstance();
      mTwitter.setOAuthConsumer(consumerKey, consumerSecret);
   }

   public void shareTwitTextOnly(String text) {
      share(new StatusUpdate(text));
   }

   public void shareTwitTextImage(String text, File image) {
      share(new StatusUpdate(text).media(image));
   }

   private void share(StatusUpdate status) {
      AccessToken accessToken = mSession.getAccessToken();
      if (accessToken == null) {
         signIn(status);
      } else {
         mTwitter.setOAuthAccessToken(accessToken);
         new TwitterTask(status, null, null).execute();
      }
   }

   private void signIn(final StatusUpdate status) {
      new AsyncTask<Void, Void, Object>() {
         @Override
         protected Object doInBackground(Void... voids) {
            try {
               return mTwitter.getOAuthRequestToken(CALLBACK_URL);
            } catch (TwitterException e) {
               return e;
            }
         }

         @Override
         protected void onPostExecute(Object result) {
            if (result instanceof RequestToken) {
               showAuthorizationPage(status, (RequestToken) result);
            } else {
               showResult((Exception) result);
            }
         }
      }.execute();
   }

   private void showAuthorizationPage(final StatusUpdate status, final RequestToken requestToken) {
      final Dialog dialog = new Dialog(mActivity);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      WebView webView = new WebView(mActivity);
      webView.setWebViewClient(new WebViewClient() {
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith(CALLBACK_URL)) {
               return false;
            }
            dialog.dismiss();
            String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
            if (verifier != null) {
               new TwitterTask(status, requestToken, verifier).execute();
            }
            return true;
         }
      });
      webView.loadUrl(requestToken.getAuthorizationURL());
      dialog.setContentView(webView);
      dialog.show();
   }

   private void showResult(Exception error) {
      Toast.makeText(mActivity, error == null ? "Successfully shared to Twitter."
              : "Twitter: " + error.getMessage(), Toast.LENGTH_LONG).show();
   }

   // Gets the access token first when a verifier is given, then posts the status
   private class TwitterTask extends AsyncTask<Void, Void, Exception> {
      StatusUpdate status;
      RequestToken requestToken;
      String verifier;

      TwitterTask(StatusUpdate status, RequestToken requestToken, String verifier) {
         this.status = status;
         this.requestToken = requestToken;
         this.verifier = verifier;
      }

      @Override
      protected Exception doInBackground(Void... voids) {
         try {
            if (verifier != null) {
               mSession.storeAccessToken(mTwitter.getOAuthAccessToken(requestToken, verifier));
            }
            mTwitter.updateStatus(status);
            return null;
         } catch (TwitterException e) {
            return e;
         }
      }

      @Override
      protected void onPostExecute(Exception error) {
         showResult(error);
      }
   }
}
