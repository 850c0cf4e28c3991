package com.peldania.dailydose.http.models;

import com.google.gson.annotations.SerializedName;

public class UserSession {

   @SerializedName("subscriber_id")
   private String subscriberId;

   @SerializedName("free_trial_days_left")
   private int daysLeftOfFreeTrial;

   @SerializedName("registered_date")
   private String registeredDateTime;

   @SerializedName("facebook_id")
   private String facebookId;

   @SerializedName("fullname")
   private String fullName;

   @SerializedName("profile_pic")
   private String profilePic;

   public String getSubscriberId() {
      return subscriberId;
   }

   public int getDaysLeftOfFreeTrial() {
      return daysLeftOfFreeTrial;
   }

   public String getRegisteredDateTime() {
      return registeredDateTime;
   }

   public String getFacebookId() {
      return facebookId;
   }

   public String getFullName() {
      return fullName;
   }

   public String getProfilePic() {
      return profilePic;
   }
}
