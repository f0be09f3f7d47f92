package com.my.app.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Arms the daily word-of-the-day alarm, tells whether a network is connected, and sends the FCM
 * token to the app's backend.
 */
public class Utils {

    /**
     * Arms a daily alarm that broadcasts "notif_game" to AlarmReceiver, first a day from now. An
     * alarm that is already armed keeps its time, so opening a screen never pushes it further away.
     */
    public void setAlarmForNotification(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("notif_game", true);
        if (PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null)
            return;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Returns false when there is no active network as well as when one exists but is not
     * connected.
     */
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Posts the token to the backend off the main thread, then stores it with synced=true on a 2xx
     * answer and synced=false on anything else, so InternetStateChangeReciever tries again later.
     */
    public void sendFCMTokenToServer(final String token, Context context, final SharedPreferences sharedpreferences) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent = false;
                try {
                    HttpPost post = new HttpPost(System.getProperty("backend.url", "http://translator-backend.example/") + "fcm_token");
                    post.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("token", token)), "UTF-8"));
                    HttpResponse response = new DefaultHttpClient().execute(post);
                    int status = response.getStatusLine().getStatusCode();
                    sent = status >= 200 && status < 300;
                } catch (Exception e) {
                    Log.e("sendFCMTokenToServer", String.valueOf(e));
                }
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(FireBaseInstanceIdService.firebaseKey, token);
                editor.putBoolean(FireBaseInstanceIdService.synced, sent);
                editor.commit();
            }
        }).start();
    }
}
