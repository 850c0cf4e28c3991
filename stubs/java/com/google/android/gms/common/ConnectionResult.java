/* Stand-in for Google Play services (a service of the device, not available here): ConnectionResult, the
   result codes; SUCCESS means Play services are usable. Not the real library. */
package com.google.android.gms.common;

public class ConnectionResult {

   public static final int SUCCESS = 0;
}
