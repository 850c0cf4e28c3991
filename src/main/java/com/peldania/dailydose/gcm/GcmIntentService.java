/*
 * Handles push messages handed over by the broadcast receiver, on the IntentService worker thread,
 * and shows them as one stacked notification. onHandleIntent keeps only normal messages whose
 * "message" extra is longer than three characters, splits off an optional paid flag, and calls
 * createNotification unless BaseActivity reports the app in the foreground. createNotification
 * appends each text to the static MESSAGES string and reposts a single notification listing every
 * line collected so far, which opens SplashScreenActivity when tapped. The receiver's wake lock is
 * released at the end of every call.
 */
package com.peldania.dailydose.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.peldania.dailydose.R;
import com.peldania.dailydose.activities.BaseActivity;
import com.peldania.dailydose.activities.SplashScreenActivity;
import com.peldania.dailydose.http.models.GcmPayload;

public class GcmIntentService extends IntentService {

    private static final String TAG = GcmIntentService.class.getName();
    private NotificationManager mNotificationManager;
    /**
     * A fixed id, so each post replaces the earlier notification instead of adding another one.
     */
    public static int NOTIFICATION_ID = 1;
    /**
     * Static and never cleared in this class, so lines accumulate for as long as the process
     * lives.
     */
    public static String MESSAGES = "";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    private int landingPage = 1;
    /**
     * Written in onHandleIntent and read by createNotification, which runs right after it on the
     * same thread.
     */
    private Boolean isPaid = false;

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            // Filter messages based on message type; other types are ignored.
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                Log.d(TAG, "Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                Log.d(TAG, "Deleted messages on server: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                Log.i(TAG, "Received: " + extras.toString());

                String msg = extras.getString("message");
                if (msg != null && msg.length() > 3) { // filter null and too short messages

                    // "<paid flag>|<html message>"
                    isPaid = false;
                    if (msg.contains("|")) {
                        // Example: "1|<b>Sale</b>" gives isPaid true and, after dropping the first
                        // two characters and stripping HTML, the text "Sale"; the flag always
                        // comes from the first character and the text from the third onward,
                        // wherever the bar sits.
                        isPaid = msg.substring(0,1).equals("1") ? true : false;
                        msg = Html.fromHtml(msg.substring(2, msg.length()).trim()).toString();
                    }

                    GcmPayload gcmPayload = new GcmPayload();
                    GcmPayload.GCMData data = gcmPayload.new GCMData();
                    data.setMessage(msg);

                    // dont show if application is in foreground
                    if (!BaseActivity.isInForeground()) {
                        createNotification(data);
                    }

                }
            }
        }



        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    private void createNotification(GcmPayload.GCMData data) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, SplashScreenActivity.class);

        if (isPaid)
            intent.putExtra("gcm_selected_is_paid", true);


        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_gcm)
                        .setContentTitle(getString(R.string.app_name)).setContentText(data.getMessage())
                        .setAutoCancel(true);

        // Inbox style listing every message received so far (kept apart by the unit separator, which no text holds)
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(getString(R.string.app_name));

        MESSAGES += ((MESSAGES.equals("")) ? "" : "\u001F") + data.getMessage();

        String[] arrays = MESSAGES.split("\u001F");
        for (int i = 0; i < arrays.length; i++) {
            inboxStyle.addLine(arrays[i]);
        }
        mBuilder.setStyle(inboxStyle);

        mBuilder.setDefaults(Notification.DEFAULT_SOUND);

        // This call replaces the defaults set just above, so the notification both sounds and
        // vibrates.
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent, so the
        // paid flag follows the latest message; FLAG_ONE_SHOT lets it fire only once.
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Pairs an int id with a string key for one kind of notification.
     */
    public enum NotificationEnum {
        NEW_CONTENTS(0, "new_contents");

        public final int id;
        public final String value;

        private NotificationEnum(int id, String val){
            this.id = id;
            this.value = val;
        }
    }
}
