/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: a plain local ad service, no network. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;

/** Showing a ready interstitial plays it through at once, as a viewer who watches to the end. */
public class ATInterstitial {
    private final ATAdStatusInfo status = new ATAdStatusInfo();
    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        status.request(placementId, listener::onInterstitialAdLoaded, listener::onInterstitialAdLoadFail);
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
        status.show(placementId, "Interstitial", info -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
            listener.onInterstitialAdVideoEnd(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
