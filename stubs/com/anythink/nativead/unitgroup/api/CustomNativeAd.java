/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: a plain local ad service, no network. */
package com.anythink.nativead.unitgroup.api;

import android.view.View;

/** A self-rendered ad: its texts and image URLs are handed to the app, which draws them. */
public class CustomNativeAd {
    private final String title;
    private final String descriptionText;
    private final String mainImageUrl;
    private final String iconImageUrl;

    public CustomNativeAd(String title, String descriptionText, String mainImageUrl, String iconImageUrl) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.mainImageUrl = mainImageUrl;
        this.iconImageUrl = iconImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    /** An express ad draws itself into this view; a self-rendered one has none. */
    public View getAdMediaView(Object... objects) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }
}
