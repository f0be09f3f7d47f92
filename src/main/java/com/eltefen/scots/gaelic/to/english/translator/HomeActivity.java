/*
 * Home screen that sends the user to TranslatorActivity in either direction and offers a rewarded
 * ad in exchange for ad-free time. Each translate button starts TranslatorActivity and finishes
 * this activity; the reverse button also adds an "order" extra, which TranslatorActivity treats as
 * a reverse request. onCreate loads a banner and preloads the rewarded ad into a field, and
 * showRewardAd reads that field. Earning the reward writes "last_ad_shown" (epoch seconds) to
 * default shared preferences, and TranslatorActivity reads that key to decide whether to show its
 * interstitial. Exiting needs two back presses within four seconds.
 */
package com.eltefen.scots.gaelic.to.english.translator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.my.app.utility.Utils;

public class HomeActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView tViewTranslate,tViewReverseTranslate,tViewAdFree;
    RewardedAd rewardedAd;
    /**
     * Set by the first back press and cleared by a Runnable posted four seconds later; while it is
     * true, the next back press exits.
     */
    boolean doubleBackToExitPressedOnce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        tViewTranslate = findViewById(R.id.button_translate);
        tViewReverseTranslate = findViewById(R.id.button_translate_reverse);
        tViewAdFree=findViewById(R.id.button_ad_free);

        // The first space-separated word of the app name labels the other language; for an app
        // name such as "Welsh Translator", lng is "Welsh", which gives the labels "Welsh to
        // English" and "English to Welsh".
        String lng=getString(R.string.app_name).split(" ")[0];

        tViewReverseTranslate.setText(lng+" to English");
        tViewTranslate.setText("English to "+lng);

        tViewTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivity.this, TranslatorActivity.class);
                // This activity finishes after starting the translator, so it is not left on the
                // back stack; TranslatorActivity's back handling starts a new HomeActivity
                // instead.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.right_in,R.anim.left_out);
                finish();
            }
        });

        tViewReverseTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivity.this, TranslatorActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // TranslatorActivity only checks whether an "order" extra is present, so the value
                // "reverse" is not what selects the direction.
                i.putExtra("order","reverse");
                startActivity(i);
                overridePendingTransition(R.anim.right_in,R.anim.left_out);
                finish();
            }
        });

        tViewAdFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAd();
            }
        });

        initToolBar();
        new Utils().setAlarmForNotification(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adViewTop = findViewById(R.id.adView);
        adViewTop.loadAd(adRequest);
        // The ad is requested here so that it has time to load before the ad-free button is
        // tapped; showRewardAd uses this field.
        rewardedAd=loadRewardAd();
    }

    public void initToolBar()
    {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_home);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_launcher);
        toolbar.setTitleTextColor(Color.WHITE);
        // Tapping the launcher icon in the toolbar has no effect.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    /**
     * Creates a rewarded ad for the unit id in resources and starts an asynchronous load. The
     * object is returned before loading finishes, so isLoaded can still be false for a while after
     * this returns.
     */
    public RewardedAd loadRewardAd()
    {
        RewardedAd rewardedAd = new RewardedAd(this,
                getString(R.string.admob_reward_id));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.i("onRewardedAdLoaded","Ad loaded");
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }
    public void showRewardAd()
    {
        // If the ad has not loaded yet, the tap only writes a log line and the user sees nothing.
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                            SharedPreferences.Editor editor=prefs.edit();
                            // Stored in seconds rather than milliseconds because
                            // TranslatorActivity compares it with the current time in seconds
                            // minus 120.
                            editor.putLong("last_ad_shown", (System.currentTimeMillis()/1000));
                            // commit writes synchronously, so the value is already saved when the
                            // user opens the translator after closing the ad.
                            editor.commit();
                            Log.i("onUserEarnedReward","onUserEarnedReward");
                            // User earned reward.
                        }
                    };
            rewardedAd.show(HomeActivity.this, adCallback);
        } else {
            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Four-second window: a press at 0 s shows the toast; a press at 3 s exits; a second press
        // at 5 s comes after the reset and shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 4000);
    }


}
