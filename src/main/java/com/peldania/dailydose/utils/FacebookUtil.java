package com.peldania.dailydose.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.g;
import com.facebook.i;
import com.facebook.k;
import com.facebook.login.f;
import com.facebook.q;
import com.facebook.r;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.b_2;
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

   public void share(final Activity activity) {
      boolean canPresentShareDialog = b_2.a(ShareLinkContent.class);

      if (canPresentShareDialog) {
         ShareLinkContent shareLinkContent = new ShareLinkContent.a_2()
                 .b("Feeling bad? Get your daily dosage of good fun and infotainment!")
                 .a("They say you can't have it all, but you can have it in one app! Download your Daily Dose now for FREE!")
                 .a(Uri.parse(activity.getString(R.string.fb_post_link)))
                 .b(Uri.parse(activity.getString(R.string.fb_post_picture)))
                 .a();

         b_2.a(activity, shareLinkContent);
      }
   }

   public void sharePhoto(final Activity activity, final String imageUrl) {
      Picasso.with(activity).load(imageUrl).into(photoTarget = new Target() {
         @Override
         public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            boolean canPresentShareDialog = b_2.a(SharePhotoContent.class);

            if (canPresentShareDialog) {

               SharePhoto photo = new SharePhoto.a_2().a(bitmap).c();

               SharePhotoContent content = new SharePhotoContent.a_2().a(photo).a();

               b_2.a(activity, content);
            } else {
               checkPublishPermissions(activity, imageUrl);
            }

         }

         @Override
         public void onBitmapFailed(Drawable errorDrawable) {

         }

         @Override
         public void onPrepareLoad(Drawable placeHolderDrawable) {

         }
      });
   }

   private void checkPublishPermissions(final Activity activity, final String imageUrl) {

      List<String> PERMISSIONS_PUBLISH = Arrays.asList("publish_actions");
      AccessToken accessToken = AccessToken.a();

      if (accessToken != null && isSubsetOf(PERMISSIONS_PUBLISH, accessToken.d())) {

         publishPhoto(activity, imageUrl);

      } else {


         g mFacebookCallback = new g<com.facebook.login.g>() {

            @Override
            public void a() {
               // On cancel
            }

            @Override
            public void a(i exception) {
               // On error
            }

            @Override
            public void a(com.facebook.login.g loginResult) {

               publishPhoto(activity, imageUrl);

            }
         };

         f.a().a(((MainActivity) activity).callbackManager, mFacebookCallback);
         f.a().b(activity, Arrays.asList("publish_actions"));
      }
   }

   private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
      for (String string : subset) {
         if (!superset.contains(string)) {
            return false;
         }
      }

      return true;
   }

   private void publishPhoto(final Activity activity, String imageUrl) {

      Bundle postParams = new Bundle();
      postParams.putString("url", imageUrl);


      GraphRequest request = new GraphRequest(
              AccessToken.a(),
              "/me/photos",
              postParams,
              r.POST,
              new GraphRequest.b_2() {
                 public void a(q response) {
                    k error = response.a();

                    if (error == null) {
                       DefaultDialog.showDialog(activity, dialogTitle, "Successfully shared to Facebook.");
                    } else if (error.d().equals("(#200) Requires extended permission: publish_actions")) {
                       DefaultDialog.showDialog(activity, dialogTitle, "Kindly enable Daily Dose to post to your Facebook account.");
                    } else {
                       DefaultDialog.showDialog(activity, dialogTitle, response.a().d());
                    }
                 }
              }
      );

      request.j();

   }

}
