/*
 * Shares to Facebook in two ways: a fixed link post through the share dialog, or a photo loaded
 * from an image URL. For a photo, Picasso first loads the bitmap. If the share dialog can show
 * photos, it is used. Otherwise the code posts the URL through the Graph API, logging in for
 * publish permission first when the current token lacks it. The Graph API result is shown in a
 * DefaultDialog, and the login path needs the activity to be a MainActivity.
 */
package com.peldania.dailydose.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.peldania.dailydose.R;
import com.peldania.dailydose.activities.MainActivity;
import com.peldania.dailydose.dialogs.DefaultDialog;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FacebookUtil {

   String dialogTitle = "Share on Facebook";

   // Picasso holds its targets weakly: keep the photo's target until its picture has loaded
   Target photoTarget;

   /**
    * When the share dialog cannot show link content, the call does nothing and the user gets no
    * feedback.
    */
   public void share(final Activity activity) {
      boolean canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);

      if (canPresentShareDialog) {
         ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                 .setContentTitle("Feeling bad? Get your daily dosage of good fun and infotainment!")
                 .setContentDescription("They say you can't have it all, but you can have it in one app! Download your Daily Dose now for FREE!")
                 .setContentUrl(Uri.parse(activity.getString(R.string.fb_post_link)))
                 .setImageUrl(Uri.parse(activity.getString(R.string.fb_post_picture)))
                 .build();

         ShareDialog.show(activity, shareLinkContent);
      }
   }

   public void sharePhoto(final Activity activity, final String imageUrl) {
      // Assigning the target to a field keeps it reachable until Picasso calls back. A second call
      // replaces the field, so only the latest photo request is held.
      Picasso.with(activity).load(imageUrl).into(photoTarget = new Target() {
         @Override
         public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            boolean canPresentShareDialog = ShareDialog.canShow(SharePhotoContent.class);

            if (canPresentShareDialog) {

               SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();

               SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

               ShareDialog.show(activity, content);
            } else {
               checkPublishPermissions(activity, imageUrl);
            }

         }

         // A failed image load is ignored, so nothing is shared and no message is shown.
         @Override
         public void onBitmapFailed(Drawable errorDrawable) {

         }

         @Override
         public void onPrepareLoad(Drawable placeHolderDrawable) {

         }
      });
   }

   /**
    * The token is checked by permission name only. With no token, or one lacking publish_actions,
    * a publish-permission login runs, and its onSuccess publishes the photo. Cancel or error ends
    * with no message.
    */
   private void checkPublishPermissions(final Activity activity, final String imageUrl) {

      List<String> PERMISSIONS_PUBLISH = Arrays.asList("publish_actions");
      AccessToken accessToken = AccessToken.getCurrentAccessToken();

      if (accessToken != null && isSubsetOf(PERMISSIONS_PUBLISH, accessToken.getPermissions())) {

         publishPhoto(activity, imageUrl);

      } else {


         FacebookCallback<LoginResult> mFacebookCallback = new FacebookCallback<LoginResult>() {

            @Override
            public void onCancel() {
               // On cancel
            }

            @Override
            public void onError(FacebookException exception) {
               // On error
            }

            @Override
            public void onSuccess(LoginResult loginResult) {

               publishPhoto(activity, imageUrl);

            }
         };

         // Registers the callback on MainActivity's callback manager, which must receive the
         // activity result for onSuccess to run. The cast throws ClassCastException for any other
         // activity.
         LoginManager.getInstance().registerCallback(((MainActivity) activity).callbackManager, mFacebookCallback);
         LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
      }
   }

   /**
    * Returns true for an empty subset; otherwise it returns true only if every element of the
    * subset is in the superset.
    */
   private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
      for (String string : subset) {
         if (!superset.contains(string)) {
            return false;
         }
      }

      return true;
   }

   /**
    * Posts the image URL, not the bitmap, to /me/photos, so Facebook fetches the picture from that
    * URL. The callback compares the error text exactly: one specific permission error gets its own
    * message, and any other error shows the Graph API's message as is.
    */
   private void publishPhoto(final Activity activity, String imageUrl) {

      Bundle postParams = new Bundle();
      postParams.putString("url", imageUrl);


      GraphRequest request = new GraphRequest(
              AccessToken.getCurrentAccessToken(),
              "/me/photos",
              postParams,
              HttpMethod.POST,
              new GraphRequest.Callback() {
                 public void onCompleted(GraphResponse response) {
                    FacebookRequestError error = response.getError();

                    if (error == null) {
                       DefaultDialog.showDialog(activity, dialogTitle, "Successfully shared to Facebook.");
                    } else if (error.getErrorMessage().equals("(#200) Requires extended permission: publish_actions")) {
                       DefaultDialog.showDialog(activity, dialogTitle, "Kindly enable Daily Dose to post to your Facebook account.");
                    } else {
                       DefaultDialog.showDialog(activity, dialogTitle, response.getError().getErrorMessage());
                    }
                 }
              }
      );

      request.executeAsync();

   }

}
