// Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): only the members the app
// calls. Loads complete a moment later on the main looper and always fill.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad, shown here as a dialog. */
public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (loaded)
            new AlertDialog.Builder(context).setMessage("Interstitial ad").setPositiveButton("Close", null).show();
    }
}
