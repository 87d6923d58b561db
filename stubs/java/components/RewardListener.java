// Stand-in for the Google Mobile Ads OnUserEarnedRewardListener.
package components;

import com.google.android.gms.internal.ads.sa;

public interface RewardListener {
    void onRewardEarned(sa rewardItem);
}
