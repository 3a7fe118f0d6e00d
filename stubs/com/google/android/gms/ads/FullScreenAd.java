// Stand-in for the Google Mobile Ads SDK, which is not served here: it lets the app's ad code run.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** What the stand-in's interstitial, rewarded and rewarded interstitial ads share. */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Plays the whole ad: shown, seen, the reward earned where there is a listener for it, dismissed. */
    protected void play(OnUserEarnedRewardListener listener) {
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        if (listener != null) {
            listener.onUserEarnedReward(new RewardItem());
        }
        callback.onAdDismissedFullScreenContent();
    }
}
