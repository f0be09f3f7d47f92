/*
 * Splash screen that saves the translation links in default shared preferences and then moves on
 * to HomeActivity. On each start it schedules the notification alarm. It fills the "link" and
 * "reverse_link" keys from Utility, using the first word of the app name, only when a key is
 * absent. After one second it starts HomeActivity and finishes itself. TranslatorActivity later
 * reads these two keys.
 */
package com.eltefen.scots.gaelic.to.english.translator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.my.app.utility.Utility;
import com.my.app.utility.Utils;

import org.json.JSONException;

public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        Utility utility=new Utility();
        new Utils().setAlarmForNotification(this);
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String link=prefs.getString("link",null);

        String reverseLink=prefs.getString("reverse_link",null);

        SharedPreferences.Editor editor=prefs.edit();

        // Only an absent key is filled, so a saved link persists across launches. If getLink
        // throws JSONException, nothing is stored, the next launch tries again, and meanwhile
        // TranslatorActivity finds no link.
        if(link==null)
        {
            try {
                editor.putString("link",utility.getLink(getString(R.string.app_name).split(" ")[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            editor.commit();
        }

        if(reverseLink==null)
        {
            try {
                editor.putString("reverse_link",utility.getReverseLink(getString(R.string.app_name).split(" ")[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            editor.commit();
        }

        // A fixed one-second delay keeps the splash layout visible before HomeActivity is opened.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i=new Intent(LauncherActivity.this,HomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                // Finishing here keeps the splash screen off the back stack, so back from
                // HomeActivity does not return to it.
                finish();
            }

        }, 1000);



    }
}
