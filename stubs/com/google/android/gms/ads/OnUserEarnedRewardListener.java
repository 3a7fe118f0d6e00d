// Stand-in for the Google Mobile Ads SDK, which is not served here: it lets the app's ad code run.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
