// Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): only the members the app
// calls. Loads complete a moment later on the main looper and always fill.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
