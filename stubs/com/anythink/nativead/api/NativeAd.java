/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: a plain local ad service, no network. */
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

/** One loaded native ad, rendered by the app's renderer into an ATNativeAdView. */
public class NativeAd {
    private final CustomNativeAd ad;
    private final ATAdInfo info;
    private ATNativeEventListener listener;

    NativeAd(CustomNativeAd ad, ATAdInfo info) {
        this.ad = ad;
        this.info = info;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderAdContainer(ATNativeAdView container, ATNativeAdRenderer renderer) {
        View view = renderer.createView(container.getContext(), info.getNetworkFirmId());
        renderer.renderAdView(view, ad);
        container.removeAllViews();
        container.addView(view);
    }

    /** Registers the views the user may click; the ad is then on screen. */
    public void prepare(ATNativeAdView view, List<View> clickViews) {
        ATAdStatusInfo.MAIN.post(() -> {
            if (listener != null) {
                listener.onAdImpressed(view, info);
            }
        });
    }

    public boolean isNativeExpress() {
        return ad.isNativeExpress();
    }

    public void destory() {
        listener = null;
    }
}
