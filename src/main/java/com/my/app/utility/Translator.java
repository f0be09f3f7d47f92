/*
 * Translates text between English and the app's language with one HTTP GET per call, and writes
 * the first translated segment into an EditText. translateText builds the query from Utility's
 * language codes and registers a one-shot local receiver under an action unique to the request. It
 * then starts doAsync, whose background task hands the reply, or null on failure, to a callback
 * that broadcasts it. The receiver hides the progress dialog, parses the reply and sets the text.
 * The activity sits in a static field, so the latest constructor call decides the context every
 * instance uses.
 */
package com.my.app.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eltefen.scots.gaelic.to.english.translator.R;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

public class Translator {

    private static Activity activity;
    private EditText meanText;

    private ProgressDialog progressDialog = null;

    /** Numbers the requests, so that each reply reaches only the receiver of its own request. */
    private static int requestCount = 0;

    public Translator(Activity activity, EditText meanText, ProgressDialog progressDialog) {
        this.activity = activity;
        this.meanText = meanText;
        this.progressDialog = progressDialog;
    }

    /**
     * reverse false sends English as source and the app language as target, and true swaps them;
     * an app name starting with Scots gives scots, which maps to gd.
     */
    public void translateText(String text, boolean reverse) {
        String appname = activity.getString(R.string.app_name).split(" ")[0].toLowerCase();
        // These names already map to bn in Utility, so the rename yields the same code.
        if (appname.equals("oriya") || appname.equals("assamese") || appname.equals("bangladeshi"))
            appname = "bengali";
        Utility utility = new Utility();
        String url = "";
        try {
            // TranslatorActivity hands the text over already URL-encoded, so it goes into the query as is.
            // The endpoint is a setting (JVM property translate.url) so that it can point at a stand-in.
            String endpoint = System.getProperty("translate.url", "https://translate.googleapis.com/translate_a/single");
            url = endpoint + "?client=gtx&tl=" + utility.languageMapping.getString(appname) + "&sl=en&dt=t&q=" + text;
             if(reverse) {
                 url = endpoint + "?client=gtx&tl=en&sl=" + utility.languageMapping.getString(appname) + "&dt=t&q="+text;

             }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Clears the previous result so stale text does not show while the request is pending.
        meanText.setText("");
        // Registered before the request starts, so the reply cannot arrive without a listener.
        // Each call adds one receiver for its own request's action, which removes itself when
        // that request's "Translate_Text" reply arrives.
        final String responseAction = "SERVER_RESPONSE_AVAILABLE_" + (++requestCount);
        registerBroadcastReceiver(responseAction);
        doAsync(url, new ResponseHandler() {
            @Override
            public void onResponseAvailable(String response) {
                // Runs on the background thread; LocalBroadcastManager delivers the broadcast on
                // the main thread, where the receiver touches the views.
                if (activity != null)
                    sendBroadcast(activity, responseAction, "Translate_Text", response);
            }
        });
    }

    /**
     * Each call adds a new receiver bound to one action, so it only sees the reply to its own
     * request.
     */
    public void registerBroadcastReceiver(String responseAction) {
        IntentFilter intentFilter = new IntentFilter(responseAction);
        LocalBroadcastManager.getInstance(activity).registerReceiver(

                new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Hidden for any broadcast on this action, before the reply is examined.
                        if (progressDialog.isShowing())
                            progressDialog.hide();
                        // Remains the shown text when the reply is null because doAsync failed, or
                        // when it lacks the expected nested arrays.
                        String output = "Unable to translate! Please try again later...";
                        if (intent.getStringExtra("ACTION_NAME").equals("Translate_Text")) {
                            try {
                                // Dropping the receiver before parsing means it is removed even
                                // when parsing then fails.
                                LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                                // For example, [[["hola","hello",null]]] yields hola.
                                String s = intent.getStringExtra("SERVER_RESPONSE");
                                if (s != null) {
                                    Log.i("Output is ", s);
                                    // Take the first translated segment, read as JSON
                                    output = new JSONArray(s).getJSONArray(0).getJSONArray(0).getString(0);
                                }
                            } catch (Throwable thr) {
                                Log.e("An Exception occured", thr.getLocalizedMessage());
                            }
                        }
                        meanText.setText(output);
                    }
                }
                , intentFilter);
    }


    /**
     * Stores the reply and the tag under the two extras the receiver reads.
     */
    private static void sendBroadcast(Context context, String responseAction, String actionName, String serverResponse) {
        Intent broadcastIntent = new Intent(responseAction);
        broadcastIntent.putExtra("ACTION_NAME", actionName);
        broadcastIntent.putExtra("SERVER_RESPONSE", serverResponse);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    private static abstract class ResponseHandler {
        public abstract void onResponseAvailable(String result);

    }

    /**
     * BasicResponseHandler returns the body for statuses below 300 and throws otherwise, so a
     * network error or an error status both reach the handler as null.
     */
    public static void doAsync(String urlString, ResponseHandler responseHandler) {
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... param) {
                try {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpGet getRequest = new HttpGet(urlString);
                    org.apache.http.client.ResponseHandler<String> handler = new BasicResponseHandler();
                    String response = httpClient.execute(getRequest, handler);
                    Log.i("response is ", response);
                    responseHandler.onResponseAvailable(response);
                    return null;
                } catch (Exception e) {
                    responseHandler.onResponseAvailable(null);
                }
                return null;
            }
        }.execute(null, null, null);
    }
}
