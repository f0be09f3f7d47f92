/*
 * Turns an alarm broadcast into a word-of-the-day notification. It acts only when the intent
 * carries a notif_game extra. It then picks a random word from the bundled list and builds a
 * notification with a custom sound; tapping it opens the translator screen with that word. The
 * channel is created on Android O and later, and the notification is posted under the id sent in
 * the intent.
 */
package com.my.app.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.eltefen.scots.gaelic.to.english.translator.HomeActivity;
import com.eltefen.scots.gaelic.to.english.translator.R;
import com.eltefen.scots.gaelic.to.english.translator.TranslatorActivity;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Name of the int extra that carries the notification id, not an id itself; alarms sending the
     * same id replace the earlier notification instead of stacking.
     */
    public static String NOTIFICATION_ID = "notification-id";

    /**
     * Channel every notification is finally posted to, because setChannelId replaces the default
     * channel given to the builder.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "101";
    private final static String default_notification_channel_id = "default";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle b = intent.getExtras();
            // Broadcasts without this key produce no notification.
            if (b.containsKey("notif_game")) {
                // The first word of the app name is passed as the language; null means the word
                // list was missing, malformed or empty, and then nothing is posted.
                String s = new Utility().getRandomWord(context.getString(R.string.app_name).split(" ")[0], context);
                if (s != null) {
                    // The same sound Uri feeds setSound for devices before O and the channel for
                    // later ones.
                    Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.soho);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,
                            default_notification_channel_id);
                    mBuilder.setSmallIcon(R.drawable.ic_launcher);
                    mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_launcher));
                    mBuilder.setContentTitle(context.getString(R.string.title_activity_word_of_day));
                    mBuilder.setContentText("Word of the day is - " + s);
                    mBuilder.setSound(soundUri);

                    Intent resultIntent = new Intent(context, TranslatorActivity.class);
                    resultIntent.putExtra("wod", s);
                    // The manifest-declared parents of HomeActivity go beneath the
                    // TranslatorActivity intent, so Back walks through them.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    stackBuilder.addParentStack(HomeActivity.class);
                    stackBuilder.addNextIntent(resultIntent);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every alarm reuse one
                    // PendingIntent and overwrite its wod extra.
                    PendingIntent resultPendingIntent =
                            stackBuilder.getPendingIntent(
                                    0,
                                    PendingIntent.FLAG_UPDATE_CURRENT
                            );
                    mBuilder.setContentIntent(resultPendingIntent);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                    Notification notification = mBuilder.build();

                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Creating a channel that already exists only updates its name, so repeating
                    // this on every alarm leaves user settings intact. From O on, the channel
                    // rather than setSound decides the sound, so the channel gets the same sound.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
                        notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                    // Falls back to 0 when the alarm gave no id.
                    int id = intent.getIntExtra(NOTIFICATION_ID, 0);
                    notificationManager.notify(id, notification);
                }
            }
        }
    }
}
