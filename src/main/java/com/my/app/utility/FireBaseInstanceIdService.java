/*
 * Handles push messaging events. Each incoming message reschedules the word-of-the-day alarm
 * through Utils. Each new token is sent to the server at once when online. Otherwise it is stored
 * with synced set to false, for InternetStateChangeReciever to send later.
 */
package com.my.app.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FireBaseInstanceIdService extends FirebaseMessagingService {

  private static final String TAG = "MyFirebaseMsgService";
  /**
   * These values must match InternetStateChangeReciever's constants, or a stored token is never
   * found.
   */
  public static final String myPref = "mypref";

  public static final String firebaseKey = "firebase";

  public static final String synced = "synced";

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Log.i("DictionaryFireBase", "Message received onMessageReceived");
    new Utils().setAlarmForNotification(getApplicationContext());

  }

  @Override
  public void onNewToken(@NonNull String token) {
    SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences(myPref, Context.MODE_PRIVATE);
    if (Utils.isConnectedToInternet(getApplicationContext())) {
      new Utils().sendFCMTokenToServer(token, getApplicationContext(), sharedpreferences);
    } else {
      // Keep the token until a connection is available
      SharedPreferences.Editor editor = sharedpreferences.edit();
      editor.putString(firebaseKey, token);
      editor.putBoolean(synced, false);
      editor.commit();
    }
  }

}
