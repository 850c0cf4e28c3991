package com.peldania.dailydose.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GcmRegistrar {

    private static final String PREFS = "gcm";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    public interface GCMRegistrarListener {
        void registering();

        void success(String gcmId);

        void failure(Throwable failMsg);
    }

    public static void RegisterIfNotRegistered(final Context context, final String senderId, final GCMRegistrarListener listener) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String registrationId = prefs.getString(KEY_REGISTRATION_ID, "");
        if (!registrationId.equals("")) {
            listener.success(registrationId);
            return;
        }

        listener.registering();
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    String id = GoogleCloudMessaging.getInstance(context).register(senderId);
                    prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
                    return id;
                } catch (IOException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof String) {
                    listener.success((String) result);
                } else {
                    listener.failure((Throwable) result);
                }
            }
        }.execute();
    }
}
