// Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): only the members the app
// calls. Loads complete a moment later on the main looper and always fill.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);
}
