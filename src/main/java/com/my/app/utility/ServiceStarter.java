/*
 * Schedules the word-of-the-day alarm through Utils for every broadcast it receives, ignoring the
 * intent's contents.
 */
package com.my.app.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceStarter extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        new Utils().setAlarmForNotification(context);
    }
}
