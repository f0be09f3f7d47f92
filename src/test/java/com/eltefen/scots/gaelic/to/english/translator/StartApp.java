/*
 * Asserts nothing and only prints the screen the launcher leads to. It follows the launcher's own
 * started intent rather than building Home directly.
 */
package com.eltefen.scots.gaelic.to.english.translator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric as Android would, from its launcher intent, and prints the Home
 * screen it opens: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // One second of main-looper time lets the launcher start Home, as LauncherTest checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Home is built from the exact intent the launcher started, so any extras it carries
        // arrive.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        System.out.println("Screen: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        // The ad-free button's label is printed along with the two translate buttons.
        for (int id : new int[] {R.id.button_translate, R.id.button_translate_reverse, R.id.button_ad_free})
            System.out.println("Button: " + ((TextView) home.findViewById(id)).getText());
    }
}
