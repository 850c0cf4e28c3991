/* Stand-in for Google Play services (a service of the device, not available here): GoogleCloudMessaging.
   register() hands out a new registration id made from a random UUID; getMessageType() reads the
   intent's "message_type" extra (a plain message when absent). No network. Not the real library. */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

   public static final String MESSAGE_TYPE_MESSAGE = "gcm";
   public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
   public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

   private static final GoogleCloudMessaging instance = new GoogleCloudMessaging();

   public static GoogleCloudMessaging getInstance(Context context) {
      return instance;
   }

   public String register(String... senderIds) throws IOException {
      if (senderIds.length == 0) {
         throw new IOException("MISSING_SENDER");
      }
      return "APA91" + UUID.randomUUID().toString().replace("-", "");
   }

   public String getMessageType(Intent intent) {
      String type = intent.getStringExtra("message_type");
      return type == null ? MESSAGE_TYPE_MESSAGE : type;
   }
}
