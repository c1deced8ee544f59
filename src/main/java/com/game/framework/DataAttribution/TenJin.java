/*
 * Each construction gets the Tenjin SDK for the configured key, sets the app store to "other",
 * asks for a deferred deeplink with this object as the callback, then connects. onSuccess looks
 * for a deeplink URL only when the user is both registered and tracked.
 */
package com.game.framework.DataAttribution;

import com.game.framework.AppConfig;
import com.game.framework.Core.Tools.ToolBase;
import com.tenjin.android.Callback;
import com.tenjin.android.TenjinSDK;

import java.util.Map;

public class TenJin extends ToolBase implements Callback {
    public TenJin(){
        TenjinSDK tenjinsdk = TenjinSDK.getInstance(getContext(), AppConfig.TenJinApiKey);
        tenjinsdk.setAppStore(TenjinSDK.AppStoreType.other);
        tenjinsdk.getDeeplink(this);
        tenjinsdk.connect();
    }

    @Override
    public void onSuccess(boolean registered, boolean tracked, Map<String, String> data) {
        if(registered && tracked){
            data.containsKey("deferred_deeplink_url");
        }
    }
}
