/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: a plain local ad service, no network. */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/** Loads self-rendered ads whose texts and image URLs are made from the placement id. */
public class ATNative {
    private final ATAdStatusInfo status = new ATAdStatusInfo();
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        status.request(placementId, listener::onNativeAdLoaded, listener::onNativeAdLoadFail);
    }

    public ATAdStatusInfo checkAdStatus() {
        return status;
    }

    /** Hands the loaded ad out once; null when none is ready. */
    public NativeAd getNativeAd() {
        if (!status.consume()) {
            return null;
        }
        String imageBase = "https://ads.example.com/" + placementId;
        CustomNativeAd ad = new CustomNativeAd("Ad " + placementId, "Sponsored content for " + placementId,
                imageBase + "/main.png", imageBase + "/icon.png");
        return new NativeAd(ad, new ATAdInfo(placementId, "Native"));
    }
}
