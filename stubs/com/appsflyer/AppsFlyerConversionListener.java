/* Stand-in for the AppsFlyer SDK: the served AAR (6.13.0) does not load on the JVM, as it needs the AppsFlyer
 * LVL classes that no registry serves; this one writes each call to the log and reports an organic install. */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
