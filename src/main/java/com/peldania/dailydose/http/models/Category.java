package com.peldania.dailydose.http.models;

import com.google.gson.annotations.SerializedName;

public class Category {

   @SerializedName("category_id")
   private int id;

   @SerializedName("category_name")
   private String name;

   private String description;

   @SerializedName("image_url")
   private String imageResourceUrl;

   @SerializedName("icon_url")
   private String iconResourceUrl;

   private int position;

   public int getCategoryId() {
      return id;
   }

   public String getCategoryName() {
      return name;
   }

   public String getCategoryDescription() {
      return description;
   }

   public String getCategoryImageResource() {
      return imageResourceUrl;
   }

   public String getCategoryIconResource() {
      return iconResourceUrl;
   }

   public int getCategoryPosition() {
      return position;
   }
}
