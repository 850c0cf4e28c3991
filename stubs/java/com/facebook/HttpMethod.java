/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). HttpMethod
   is the HTTP method of a Graph request. Not the real SDK. */
package com.facebook;

public enum HttpMethod {
   GET, POST
}
