/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). SharePhotoContent
   is pictures to share, made with SharePhotoContent.Builder. Not the real SDK. */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SharePhotoContent extends ShareContent {

   public final List<SharePhoto> photos;

   private SharePhotoContent(List<SharePhoto> photos) {
      this.photos = Collections.unmodifiableList(new ArrayList<>(photos));
   }

   public static class Builder {

      private final List<SharePhoto> photos = new ArrayList<>();

      public Builder addPhoto(SharePhoto photo) {
         photos.add(photo);
         return this;
      }

      public SharePhotoContent build() {
         return new SharePhotoContent(photos);
      }
   }
}
