/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. SharePhoto is a picture to share, made with
   SharePhoto.a_2: a(Bitmap), c() build. Not the real SDK. */
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {

   public final Bitmap bitmap;

   private SharePhoto(Bitmap bitmap) {
      this.bitmap = bitmap;
   }

   public static class a_2 {

      private Bitmap bitmap;

      public a_2 a(Bitmap bitmap) {
         this.bitmap = bitmap;
         return this;
      }

      public SharePhoto c() {
         return new SharePhoto(bitmap);
      }
   }
}
