/*
 * Holds one content item as Gson builds it from the API. SerializedName maps the snake_case JSON
 * keys, such as content_id and is_read, onto the fields. The read state arrives as an integer and
 * is exposed as a Boolean. The image URL has two getter/setter pairs that share one field.
 */
package com.peldania.dailydose.http.models;

import com.google.gson.annotations.SerializedName;

public class Content {

   @SerializedName("content_id")
   private int id;

   private String content;

   @SerializedName("content_type")
   private String contentType;

   private String title;

   @SerializedName("image_url")
   private String imageResourceUrl;

   @SerializedName("schedule")
   private String scheduledContentDate;

   @SerializedName("is_read")
   private int isRead;

   /**
    * This field has no SerializedName and package access, so Gson fills it from a JSON key spelled
    * exactly subcategory.
    */
   String subcategory;

   public int getContentId() {
      return id;
   }

   public void setContentId(int id) {
      this.id = id;
   }

   public String getTitle() {
      return title;
   }

   public void setContentTitle(String title) {
      this.title = title;
   }

   public String getContent() {
      return content;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public String getContentImageResource() {
      return imageResourceUrl;
   }

   public void setContentImageResource(String imageResourceUrl) {
      this.imageResourceUrl = imageResourceUrl;
   }

   public String getImageResourceUrl() {
      return imageResourceUrl;
   }

   public void setImageResourceUrl(String imageResourceUrl) {
      this.imageResourceUrl = imageResourceUrl;
   }

   public String getScheduledContentDate() {
      return scheduledContentDate;
   }

   public void setScheduledContentDate(String scheduledContentDate) {
      this.scheduledContentDate = scheduledContentDate;
   }

   public String getSubcategory() {
      return subcategory;
   }

   public void setSubcategory(String subcategory) {
      this.subcategory = subcategory;
   }

   /**
    * Only the value 1 counts as read. 0, any other integer, or a missing key left at the default 0
    * gives false.
    */
   public Boolean isContentRead() {
      return (isRead == 1) ? true : false;
   }

   /**
    * Changes only this object in memory; no request is sent from here, and there is no way to set
    * it back to unread.
    */
   public void setContentAsRead() {
      this.isRead = 1;
   }
}
