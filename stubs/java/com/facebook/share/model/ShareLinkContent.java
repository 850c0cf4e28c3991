/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. ShareLinkContent is a link to share, made with
   ShareLinkContent.a_2: b(String) title, a(String) description, a(Uri) link, b(Uri) image, a() build.
   Not the real SDK. */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {

   public final String title;
   public final String description;
   public final Uri contentUrl;
   public final Uri imageUrl;

   private ShareLinkContent(a_2 builder) {
      title = builder.title;
      description = builder.description;
      contentUrl = builder.contentUrl;
      imageUrl = builder.imageUrl;
   }

   public static class a_2 {

      private String title;
      private String description;
      private Uri contentUrl;
      private Uri imageUrl;

      public a_2 b(String title) {
         this.title = title;
         return this;
      }

      public a_2 a(String description) {
         this.description = description;
         return this;
      }

      public a_2 a(Uri contentUrl) {
         this.contentUrl = contentUrl;
         return this;
      }

      public a_2 b(Uri imageUrl) {
         this.imageUrl = imageUrl;
         return this;
      }

      public ShareLinkContent a() {
         return new ShareLinkContent(this);
      }
   }
}
