package com.peldania.dailydose.http.models;

import com.google.gson.annotations.SerializedName;

public class Badge {

   @SerializedName("category_id")
   private int categoryId;

   private int count;

   public int getCategoryId() {
      return categoryId;
   }

   public int getCount() {
      return count;
   }
}
