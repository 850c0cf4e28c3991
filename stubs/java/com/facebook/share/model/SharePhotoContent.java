/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. SharePhotoContent is pictures to share, made with
   SharePhotoContent.a_2: a(SharePhoto) adds one, a() build. Not the real SDK. */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SharePhotoContent extends ShareContent {

   public final List<SharePhoto> photos;

   private SharePhotoContent(List<SharePhoto> photos) {
      this.photos = Collections.unmodifiableList(new ArrayList<>(photos));
   }

   public static class a_2 {

      private final List<SharePhoto> photos = new ArrayList<>();

      public a_2 a(SharePhoto photo) {
         photos.add(photo);
         return this;
      }

      public SharePhotoContent a() {
         return new SharePhotoContent(photos);
      }
   }
}
