/*
 * Checks that a reward earned from the Home screen's ad-free button holds back the translator's
 * interstitial dialog, and that the dialog returns once the stored reward time is 120 seconds old.
 * The reward time lives in the default preferences under "last_ad_shown", in epoch seconds.
 * translatorShowsInterstitial is the probe both tests use.
 */
package com.eltefen.scots.gaelic.to.english.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void storeLinks() {
        // Building the launcher first stores the links the translator reads.
        Robolectric.buildActivity(LauncherActivity.class).setup();
    }

    private static boolean translatorShowsInterstitial() {
        // Clears the last recorded dialog, so a dialog from an earlier probe cannot count.
        ShadowDialog.reset();
        Robolectric.buildActivity(TranslatorActivity.class).setup();
        // Ad loads finish in tasks posted to the main looper, and InterstitialAd.show opens its
        // dialog only after such a load, so idling is needed before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void rewardFromHomeHoldsTheInterstitialBack() {
        // Without any reward the interstitial shows, so the later false result comes from the
        // reward alone.
        assertTrue(translatorShowsInterstitial());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        View adFree = home.findViewById(R.id.button_ad_free);
        adFree.performClick();
        // The first click comes before the rewarded ad has loaded, so nothing is stored and the
        // default 0 is read.
        assertEquals(0, prefs.getLong("last_ad_shown", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad", ((TextView) home.findViewById(R.id.adView)).getText().toString());
        adFree.performClick();
        // The second click shows the now-loaded RewardedAd, which rewards at once; the stored
        // value is in seconds, so it must be within 1 of the current time in seconds.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - prefs.getLong("last_ad_shown", 0)) <= 1);

        assertFalse(translatorShowsInterstitial());
    }

    @Test
    public void interstitialReturns120SecondsAfterTheReward() {
        // A reward stored exactly 120 seconds ago no longer holds the interstitial back.
        prefs.edit().putLong("last_ad_shown", System.currentTimeMillis() / 1000 - 120).commit();
        assertTrue(translatorShowsInterstitial());
    }
}
