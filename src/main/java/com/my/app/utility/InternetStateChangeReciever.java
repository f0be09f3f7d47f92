/*
 * On each connectivity broadcast with a connection up, sends the token that
 * FireBaseInstanceIdService stored while offline, unless the synced flag says it was already sent.
 */
package com.my.app.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class InternetStateChangeReciever extends BroadcastReceiver {

  public static final String myPref = "mypref";

  public static final String firebaseKey = "firebase";

  public static final String synced = "synced";

  @Override
  public void onReceive(Context context, Intent intent) {
    String fcmToken = null;
    if (Utils.isConnectedToInternet(context)) {
      SharedPreferences sharedpreferences = context.getSharedPreferences(myPref, Context.MODE_PRIVATE);
      // A missing flag counts as unsynced, while a missing token ends the work here.
      if (!sharedpreferences.getBoolean(synced, false)) {
        fcmToken = sharedpreferences.getString(firebaseKey, null);
        if (fcmToken != null) {
          new Utils().sendFCMTokenToServer(fcmToken, context, sharedpreferences);
        }
      }
    }
  }
}
