/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). SharePhoto is
   a picture to share, made with SharePhoto.Builder. Not the real SDK. */
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {

   public final Bitmap bitmap;

   private SharePhoto(Bitmap bitmap) {
      this.bitmap = bitmap;
   }

   public static class Builder {

      private Bitmap bitmap;

      public Builder setBitmap(Bitmap bitmap) {
         this.bitmap = bitmap;
         return this;
      }

      public SharePhoto build() {
         return new SharePhoto(bitmap);
      }
   }
}
