/*
 * Drives TranslatorActivity against a local server that StandIn starts before each test and
 * tearDown stops. It covers both directions and two screens whose held requests run together. It
 * also covers the error rules: blank input, clearing, an unreachable server, no network, and the
 * toolbar and back key returning to Home. The last rule is missing links, which makes the screen
 * leave for Home.
 */
package com.eltefen.scots.gaelic.to.english.translator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replaced in every setUp; rules stops it early to make requests fail.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // The splash stores the links that the translator reads.
        Robolectric.buildActivity(LauncherActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * setup runs the whole create, start and resume sequence before the screen is used.
     */
    private TranslatorActivity open(Intent intent) {
        return Robolectric.buildActivity(TranslatorActivity.class, intent).setup().get();
    }

    /**
     * Fills the top box, clicks translate and waits until the bottom box has text. waitFor returns
     * as soon as the box is not empty, so the box must be empty after the click, or the old text
     * is returned.
     */
    private static String translate(TranslatorActivity activity, String text) throws InterruptedException {
        EditText meaning = activity.findViewById(R.id.eTextBottom);
        ((EditText) activity.findViewById(R.id.eTextTop)).setText(text);
        activity.findViewById(R.id.buttonTranslate).performClick();
        StandIn.waitFor(() -> meaning.length() > 0);
        return meaning.getText().toString();
    }

    /**
     * Takes the next intent the screen started and returns its target class name.
     */
    private String startedActivity(TranslatorActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void translatesEnglishToScotsGaelic() throws Exception {
        TranslatorActivity activity = open(new Intent(context, TranslatorActivity.class));
        // Without an "order" extra the screen translates into Scots, as its button label shows.
        assertEquals("To Scots", ((Button) activity.findViewById(R.id.buttonTranslate)).getText().toString());
        // Replies come from the local server, for example "water" gives "uisge".
        assertEquals("uisge", translate(activity, "water"));
        assertEquals("math madainn", translate(activity, "good morning"));
    }

    @Test
    public void translatesScotsGaelicToEnglish() throws Exception {
        // The "reverse" order switches the screen to Scots Gaelic into English.
        TranslatorActivity activity = open(new Intent(context, TranslatorActivity.class).putExtra("order", "reverse"));
        assertEquals("To English", ((Button) activity.findViewById(R.id.buttonTranslate)).getText().toString());
        assertEquals("welcome", translate(activity, "fàilte"));
        assertEquals("Hello, friend", translate(activity, "Halò, caraid"));
    }

    @Test
    public void twoScreensWaitingAtOnceEachGetTheirOwnReply() throws Exception {
        TranslatorActivity first = open(new Intent(context, TranslatorActivity.class));
        EditText firstMeaning = first.findViewById(R.id.eTextBottom);
        // The requests are held until both screens wait, then run in order.
        List<Runnable> requests = new ArrayList<>();
        // AsyncTask work now goes into this list instead of running, so the first request is still
        // pending when the second screen opens.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ((EditText) first.findViewById(R.id.eTextTop)).setText("water");
        first.findViewById(R.id.buttonTranslate).performClick();
        // The "wod" extra makes this screen translate "house" on open, with no click.
        TranslatorActivity second = open(new Intent(context, TranslatorActivity.class).putExtra("wod", "house"));
        EditText secondMeaning = second.findViewById(R.id.eTextBottom);
        // Both held requests run here in order; their results reach the screens when waitFor idles
        // the main looper.
        requests.forEach(Runnable::run);
        StandIn.waitFor(() -> firstMeaning.length() > 0 && secondMeaning.length() > 0);
        assertEquals("uisge", firstMeaning.getText().toString());
        // Each screen shows its own reply, not the other's.
        assertEquals("taigh", secondMeaning.getText().toString());
    }

    @Test
    public void rules() throws Exception {
        TranslatorActivity activity = open(new Intent(context, TranslatorActivity.class));
        EditText word = activity.findViewById(R.id.eTextTop), meaning = activity.findViewById(R.id.eTextBottom);
        View translate = activity.findViewById(R.id.buttonTranslate);

        // Text of spaces only counts as empty and gets the toast instead of a request.
        word.setText("  ");
        translate.performClick();
        assertEquals("Please enter a valid text", ShadowToast.getTextOfLatestToast());

        meaning.setText("uisge");
        activity.findViewById(R.id.buttonClear).performClick();
        // Concatenating both boxes gives an empty string only if Clear emptied both.
        assertEquals("", word.getText().toString() + meaning.getText());

        server.stop(0);
        // With the server stopped the request fails, and the message lands in the bottom box,
        // which is why translate() can read it.
        assertEquals("Unable to translate! Please try again later...", translate(activity, "water"));

        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The network check comes before any request, so only the toast appears.
        translate.performClick();
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, so clicking every ImageButton
        // reaches it without knowing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        assertEquals(HomeActivity.class.getName(), startedActivity(activity));

        // A new screen is opened because the previous one has already gone to Home.
        activity = open(new Intent(context, TranslatorActivity.class));
        // A full key press, down then up, is dispatched as the system would send it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(HomeActivity.class.getName(), startedActivity(activity));

        // Clearing the default preferences removes the links the launcher stored, which the next
        // screen needs.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        activity = open(new Intent(context, TranslatorActivity.class));
        assertEquals("Language is not supported. Please contact us.", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), startedActivity(activity));
    }
}
