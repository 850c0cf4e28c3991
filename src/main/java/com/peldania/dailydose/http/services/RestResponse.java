package com.peldania.dailydose.http.services;

import com.google.gson.annotations.SerializedName;

public class RestResponse {

   private boolean success;

   private String message;

   @SerializedName("image_url")
   private String imageUrl;

   public boolean isSuccess() {
      return success;
   }

   public String getMessage() {
      return message;
   }

   public String getImageUrl() {
      return imageUrl;
   }
}
