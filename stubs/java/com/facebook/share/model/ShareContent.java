/* Stand-in for the Facebook Android SDK (sign-in and sharing service, not available here), under the
   obfuscated names the app calls. ShareContent is the common type of what the
   share dialog (share.widget.b_2) shares. Not the real SDK. */
package com.facebook.share.model;

public abstract class ShareContent {
}
