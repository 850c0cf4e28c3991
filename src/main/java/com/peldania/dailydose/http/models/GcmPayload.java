/*
 * Carries a push-message payload: a collapse key and a nested data object that holds the message
 * text.
 */
package com.peldania.dailydose.http.models;

public class GcmPayload {

   private String collapseKey;

   private GCMData data;

   public String getCollapseKey() {
      return collapseKey;
   }

   public void setCollapseKey(String collapseKey) {
      this.collapseKey = collapseKey;
   }

   public GCMData getData() {
      return data;
   }

   public void setData(GCMData data) {
      this.data = data;
   }

   /**
    * A non-static inner class, so creating one directly in Java needs an enclosing GcmPayload
    * instance.
    */
   public class GCMData {

      private String message;

      public String getMessage() {
         // Returns an empty string in place of null, so callers can use the message without a null
         // check.
         return (message == null) ? "" : message;
      }

      public void setMessage(String message) {
         this.message = message;
      }

   }
}
