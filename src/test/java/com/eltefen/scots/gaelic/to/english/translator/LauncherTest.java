/*
 * Starts LauncherActivity from the app's real launcher intent. It checks that the launcher stores
 * both translator links in the default preferences and arms one alarm. It also checks that the
 * launcher opens Home and finishes only after one second of main-looper time.
 */
package com.eltefen.scots.gaelic.to.english.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void firstStartStoresLinksArmsAlarmAndOpensHomeAfterOneSecond() {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent is what Android itself uses to start the app.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals("http://translator-backend.example/Scots/", prefs.getString("link", null));
        assertEquals("http://translator-backend.example/english/", prefs.getString("reverse_link", null));
        // Exactly one alarm is expected, the daily one that Utils.setAlarmForNotification arms.
        assertEquals(1, shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().size());

        // Before the looper advances, the launcher is still showing.
        assertFalse(launcher.isFinishing());
        // Advancing one second runs the delayed step that starts Home.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
