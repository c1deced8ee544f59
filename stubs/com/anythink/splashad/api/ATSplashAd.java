/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: a plain local ad service, no network. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdStatusInfo;

import java.util.Map;

/** A shown splash is a plain full-size view that dismisses itself after a short countdown. */
public class ATSplashAd {
    private static final long COUNTDOWN_MS = 2000;

    private final ATAdStatusInfo status = new ATAdStatusInfo();
    private final String placementId;
    private final ATSplashAdListener listener;
    private Runnable dismiss;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> defaultConfig) {
        Log.i("ATSplashAd", "checkSplashDefaultConfigList: " + placementId + " " + defaultConfig);
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        // Only logged here; the SDK passes local extras on to the ad networks when it loads.
        Log.i("ATSplashAd", "setLocalExtra: " + localExtra);
    }

    public boolean isAdReady() {
        return status.isReady();
    }

    public void loadAd() {
        status.request(placementId, () -> listener.onAdLoaded(false), listener::onNoAdError);
    }

    public void show(Activity activity, ViewGroup container) {
        status.show(placementId, "Splash", info -> {
            View ad = new View(activity);
            ad.setBackgroundColor(Color.rgb(33, 150, 243));
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow(info);
            dismiss = () -> listener.onAdDismiss(info, null);
            // A fixed two seconds here, not the network's own countdown or a skip.
            ATAdStatusInfo.MAIN.postDelayed(dismiss, COUNTDOWN_MS);
        });
    }

    public void onDestory() {
        ATAdStatusInfo.MAIN.removeCallbacks(dismiss);
    }
}
