/*
 * Checks what FireBaseInstanceIdService.onNewToken does with a new token. The token is always kept
 * in the "mypref" store under "firebase", with a "synced" flag telling whether the backend
 * accepted it. Accepted tokens are recorded in TranslateServer.TOKENS. A refused send or a missing
 * network leaves the flag false, and a connectivity broadcast later sends the kept token.
 */
package com.eltefen.scots.gaelic.to.english.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.my.app.utility.FireBaseInstanceIdService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import standin.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
    private final FireBaseInstanceIdService service = Robolectric.buildService(FireBaseInstanceIdService.class).create().get();

    @Test
    public void newTokenOnlineIsSentAndKeptUnsyncedWhenTheBackendFails() throws Exception {
        // Stopping the server right after starting it leaves backend.url pointing at a closed
        // port, so the post throws and Utils stores synced=false.
        HttpServer server = StandIn.start();
        server.stop(0);
        service.onNewToken("token-refused");
        // The post runs on its own thread and the preferences are written after it ends, so the
        // test waits for the key to appear.
        StandIn.waitFor(() -> prefs.contains("firebase"));
        // The default is true so that an absent flag fails the check.
        assertFalse(prefs.getBoolean("synced", true));

        // A new server gets a new port, and StandIn points backend.url at it.
        server = StandIn.start();
        service.onNewToken("token-online");
        // The default is false so the wait cannot end before the flag is written.
        StandIn.waitFor(() -> prefs.getBoolean("synced", false));
        assertEquals("token-online", prefs.getString("firebase", null));
        assertTrue(TranslateServer.TOKENS.contains("token-online"));
        server.stop(0);
    }

    @Test
    public void tokenKeptOfflineIsSentWhenTheNetworkComesBack() throws Exception {
        HttpServer server = StandIn.start();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, Utils.isConnectedToInternet returns false.
        network.setActiveNetworkInfo(null);
        service.onNewToken("token-offline");
        // Read without waiting: offline, the token is expected to be stored before onNewToken
        // returns.
        assertEquals("token-offline", prefs.getString("firebase", null));
        assertFalse(prefs.getBoolean("synced", true));
        assertFalse(TranslateServer.TOKENS.contains("token-offline"));

        network.setActiveNetworkInfo(online);
        // With the network restored, this broadcast is expected to make the app send the unsynced
        // token.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.waitFor(() -> prefs.getBoolean("synced", false));
        assertTrue(TranslateServer.TOKENS.contains("token-offline"));
        server.stop(0);
    }
}
