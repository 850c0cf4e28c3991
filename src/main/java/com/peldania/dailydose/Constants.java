package com.peldania.dailydose;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class Constants {

   // The signed-in user, filled at sign-in and registration
   public static String MOBILE_NUMBER = "";
   public static String NAME = "";
   public static String FACEBOOK_ID = "";
   public static String EMAIL_ADDRESS = "";
   public static String UUID = "";
   public static Uri PROFILE_PIC_URL;
   public static boolean isLoginButtonClick = false;

   // Where the API server is: a setting, read from the system property "dailydose.api.endpoint"
   public String getApiEndpoint() {
      return System.getProperty("dailydose.api.endpoint", "http://localhost:8080");
   }

   // Base URL of the server's images; an image_url equal to it means "no image"
   public String getDefaultUrl() {
      return getApiEndpoint() + "/images/";
   }

   public String getAppUrl() {
      return "https://play.google.com/store/apps/details?id=com.peldania.dailydose";
   }

   public String getGcmSenderId() {
      return "735191204815";
   }

   public String getSharedPrefsKey() {
      return "com.peldania.dailydose.PROFILE";
   }

   public String getSharedPrefsMobileNumber() {
      return "mobile_number";
   }

   public String getTwitterConsumerKey() {
      return "dailydose-consumer-key";
   }

   public String getTwitterConsumerSecret() {
      return "dailydose-consumer-secret";
   }

   public String getDownloadImagePath() {
      File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DailyDose");
      folder.mkdirs();
      return folder.getAbsolutePath();
   }
}
