/*
 * Abstract callback whose subclasses receive a push message's data string.
 */
package com.peldania.dailydose.gcm;

public abstract class GcmListener {
    abstract void onMessageReceived(String data);
}
