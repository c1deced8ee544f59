/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: a plain local ad service, no network. */
package com.anythink.core.api;

public class ATAdInfo {
    private final String adsourceId;
    private final String format;

    public ATAdInfo(String adsourceId, String format) {
        this.adsourceId = adsourceId;
        this.format = format;
    }

    /** The stand-in is its own (and only) ad network, number 0; it earns nothing. */
    public int getNetworkFirmId() {
        return 0;
    }

    public Double getPublisherRevenue() {
        return 0.0;
    }

    public String getTopOnAdFormat() {
        return format;
    }

    public String getAdsourceId() {
        return adsourceId;
    }
}
