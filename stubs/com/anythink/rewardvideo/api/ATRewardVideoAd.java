/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: a plain local ad service, no network. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;

/** Showing a ready video plays it through at once and grants the reward, as a viewer who watches to the end. */
public class ATRewardVideoAd {
    private final ATAdStatusInfo status = new ATAdStatusInfo();
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        status.request(placementId, listener::onRewardedVideoAdLoaded, listener::onRewardedVideoAdFailed);
    }

    public ATAdStatusInfo checkAdStatus() {
        return status;
    }

    public boolean isAdReady() {
        return status.isReady();
    }

    public void show(Activity activity) {
        show(activity, "");
    }

    public void show(Activity activity, String scenario) {
        status.show(placementId, "RewardedVideo", info -> {
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
