/*
 * Checks the Home screen: its toolbar title and the labels of its two translate buttons. Each
 * button starts TranslatorActivity and finishes Home, and only the reverse button adds an "order"
 * extra. A back press finishes Home only when it is the second press within four seconds.
 */
package com.eltefen.scots.gaelic.to.english.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void buttonsOpenTheTranslatorEachWay() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(home.getString(R.string.title_activity_home), ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        TextView forward = home.findViewById(R.id.button_translate);
        TextView reverse = home.findViewById(R.id.button_translate_reverse);
        assertEquals("English to Scots", forward.getText().toString());
        assertEquals("Scots to English", reverse.getText().toString());

        forward.performClick();
        // getNextStartedActivity hands out the intents Home started, one per call.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TranslatorActivity.class.getName(), started.getComponent().getClassName());
        // The forward direction is told apart by the absence of "order"; TranslatorTest passes
        // "reverse" under that key for the other way.
        assertFalse(started.hasExtra("order"));
        assertTrue(home.isFinishing());

        // A fresh Home is needed because the first one is already finishing.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TextView) home.findViewById(R.id.button_translate_reverse)).performClick();
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(TranslatorActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("order"));
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinFourSeconds() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        // A first press only shows this toast.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Four seconds of main-looper time close the window, so the next press counts as a first
        // press again.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // This press comes right after the previous one, inside the window, so Home finishes.
        assertTrue(home.isFinishing());
    }
}
