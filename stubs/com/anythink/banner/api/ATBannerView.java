/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: a plain local ad service, no network. */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

/** A loaded banner is a plain coloured strip; it is shown when the view is made visible. */
public class ATBannerView extends FrameLayout {
    private final ATAdStatusInfo status = new ATAdStatusInfo();
    private String placementId;
    private ATBannerExListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        status.request(placementId, () -> {
            setBackgroundColor(Color.rgb(255, 193, 7));
            listener.onBannerLoaded();
        }, listener::onBannerFailed);
    }

    public ATAdStatusInfo checkAdStatus() {
        return status;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE && status.consume()) {
            listener.onBannerShow(new ATAdInfo(placementId, "Banner"));
        }
    }
}
