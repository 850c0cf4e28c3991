/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here). ShareContent
   is the common type of what the ShareDialog shares. Not the real SDK. */
package com.facebook.share.model;

public abstract class ShareContent {
}
