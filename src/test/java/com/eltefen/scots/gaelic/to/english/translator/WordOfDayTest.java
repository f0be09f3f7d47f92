/*
 * Checks the word-of-the-day chain. The launcher arms one daily alarm and Home keeps its time. Its
 * broadcast posts a notification on channel "101" with the app's sound. Opening the notification
 * starts the translator with the word and its translation from words.tsv. Other tests check that a
 * boot or push message arms the alarm again, that random picks reach every listed word, and that
 * an unreadable word list posts nothing.
 */
package com.eltefen.scots.gaelic.to.english.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.my.app.utility.AlarmReceiver;
import com.my.app.utility.FireBaseInstanceIdService;
import com.my.app.utility.Utility;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class WordOfDayTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
    /**
     * The shadow exposes the scheduled alarms and their PendingIntents.
     */
    private final ShadowAlarmManager alarms = shadowOf(alarmManager);

    @Test
    public void dailyAlarmPostsTheWordAndTheNotificationTranslatesIt() throws Exception {
        HttpServer server = StandIn.start();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Utils arms the first trigger at the current time plus INTERVAL_DAY, so it cannot lie
        // later than a day from now.
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        // The short sleep ensures an alarm re-armed by Home would get a later trigger time, which
        // the equality below would catch.
        Thread.sleep(5);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // If Home arms the alarm again, Utils finds the existing PendingIntent through
        // FLAG_NO_CREATE and returns, so both count and time stay the same.
        assertEquals(alarm.getTriggerAtMs(), alarms.peekNextScheduledAlarm().getTriggerAtMs());

        // Sending the alarm's PendingIntent stands in for a day passing; the broadcast reaches
        // AlarmReceiver when the looper idles.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("101", notification.getChannelId());
        assertEquals(context.getString(R.string.title_activity_word_of_day), notification.extras.getString(Notification.EXTRA_TITLE));
        // The channel's sound is the raw resource soho, addressed through an android.resource URI.
        assertEquals(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.soho),
                notificationManager.getNotificationChannel("101").getSound());
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.startsWith("Word of the day is - "));
        // The word is the text after the fixed prefix, for example "Word of the day is - uisge"
        // gives "uisge".
        String word = text.substring("Word of the day is - ".length());

        notification.contentIntent.send();
        // The content intent starts its activity from the application, so the application's shadow
        // records it.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The translator is built from that intent, which carries the word, and it translates it
        // on open.
        TranslatorActivity translator = Robolectric.buildActivity(TranslatorActivity.class, opened).setup().get();
        EditText meaning = translator.findViewById(R.id.eTextBottom);
        StandIn.waitFor(() -> meaning.length() > 0);
        assertEquals(word, ((EditText) translator.findViewById(R.id.eTextTop)).getText().toString());
        // Each line of words.tsv holds a word, a tab and its translation; the last matching line
        // wins, and no match leaves null so the check fails.
        String expected = null;
        for (String line : Files.readAllLines(Paths.get("stubs/standin/words.tsv"), StandardCharsets.UTF_8))
            if (line.startsWith(word + "\t"))
                expected = line.split("\t")[1];
        assertEquals(expected, meaning.getText().toString());
        server.stop(0);
    }

    @Test
    public void bootAndPushMessageArmTheAlarmAgain() {
        // A boot broadcast alone is expected to arm the alarm.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);

        alarmManager.cancel(alarm.operation);
        // The PendingIntent must be cancelled too, or the FLAG_NO_CREATE lookup in Utils would
        // still find it and skip arming.
        alarm.operation.cancel();
        assertNull(alarms.peekNextScheduledAlarm());
        // Even an empty push message is expected to arm the alarm again.
        Robolectric.buildService(FireBaseInstanceIdService.class).create().get().onMessageReceived(new RemoteMessage(new Bundle()));
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void everyWordOfTheListCanBePicked() throws Exception {
        JSONArray words = new JSONArray(new String(context.getAssets().open("word.json").readAllBytes(), StandardCharsets.UTF_8));
        Set<String> picked = new HashSet<>();
        // The set keeps distinct words, so its size matches the list only if every entry was drawn
        // at least once in the 500 picks.
        for (int i = 0; i < 500; i++)
            picked.add(new Utility().getRandomWord("Scots", context));
        assertEquals(words.length(), picked.size());
    }

    @Test
    public void anUnreadableWordListPostsNoNotification() {
        // The system AssetManager holds no word.json of the app, so reading the word list fails.
        Context noWordList = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        new AlarmReceiver().onReceive(noWordList, new Intent().putExtra("notif_game", "notif_game"));
        // With the list unreadable, no notification is posted.
        assertTrue(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
