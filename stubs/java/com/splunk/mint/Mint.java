/* Stand-in for Splunk MINT (crash reporting service, not available here): Mint.logExceptionMessage
   writes the exception to the Android log instead of reporting it. Not the real library. */
package com.splunk.mint;

import android.util.Log;

public class Mint {

   public static void logExceptionMessage(String key, String value, Exception exception) {
      Log.e("Mint", key + ": " + value, exception);
   }
}
