/*
 * Holds the state and event handling that the ad wrappers share: the placement id, the showOnReady
 * flag, and a table that maps event names to script function names. Subclasses create the SDK
 * object and implement loading, showing and readiness. From their SDK callbacks they build a JSON
 * payload with the helpers here and pass it to jsCallBack. jsCallBack emits an app event and, when
 * a function is registered for that event, also runs that function in the script engine.
 * setAdListener must supply the table before any script callback can run.
 */
package com.game.framework.AD.common;

import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.game.framework.Core.BaseApplication;
import com.game.framework.Core.Event.EventManager;
import com.game.framework.Core.Event.EventName;
import com.game.framework.Core.Tools.ToolBase;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ADBase extends ToolBase {

    private String mCallbackNameJson;
    private JSONObject mCallbackJsonObject;
    private static final String TAG = ADBase.class.getSimpleName();

    protected String ad_id;
    /**
     * A subclass sets this when a show is requested before an ad is ready, and clears it when it
     * acts on the request.
     */
    public boolean showOnReady = false;

    public abstract void loadAd();

    public void loadAd(String adUnitId) {
        loadAd();
    }

    public abstract void showAd();

    public void hideAd() {
        Log.i(TAG, "hideAd: 该广告类型无需隐藏");
    }

    public abstract boolean isAdReady();

    /**
     * Expects a JSON object string such as {"Loaded":"onAdLoaded"}. A string equal to the previous
     * one, or an empty one, is ignored. A string that fails to parse leaves the previous table in
     * place and is not remembered.
     */
    public void setAdListener(String cb_name) {
        Log.i(TAG, "setAdListener: "+cb_name);
        if (TextUtils.equals(mCallbackNameJson,cb_name) || TextUtils.isEmpty(cb_name)) {
            return;
        }
        try {
            mCallbackJsonObject = new JSONObject( cb_name );
            mCallbackNameJson =  cb_name ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The app event is always emitted; the script call also needs an activity and a registered
     * name. Example: with the table above, a Loaded event with data {"unit_id":"a1"} runs
     * onAdLoaded({"unit_id":"a1"}).
     */
    protected void jsCallBack(ADType adType, ADEventType adEventType, JSONObject data) {
        String cbkey = adEventType.toString();
        sendEvent(adType, adEventType, data);
        if (BaseApplication.cocos2dxActivity == null) return;
        if (mCallbackJsonObject != null && mCallbackJsonObject.has(cbkey)) {
            try {
                ConchJNI.RunJS(String.format("%s(%s)",mCallbackJsonObject.optString(cbkey),data.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void sendEvent(ADType adType, ADEventType adEventType, JSONObject params) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("ad_type", adType);
            msg.put("event_type", adEventType);
            msg.put("params",params);
            EventManager.emit(EventName.EVENT_AD, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds only unit_id, for load callbacks that have no ad info.
     */
    protected JSONObject AdInfo2JSONObject(String unitId) {
        JSONObject converDataObj = null;
        try {
            converDataObj = new JSONObject();
            converDataObj.put("unit_id", unitId);//回调ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return converDataObj;
    }
    /**
     * unit_id comes from this wrapper's ad_id, not from atAdInfo. If a put fails, the fields added
     * so far are still returned.
     */
    protected JSONObject AdInfo2JSONObject(ATAdInfo atAdInfo) {
        JSONObject converDataObj = null;
        try {
            converDataObj = new JSONObject();
            converDataObj.put("unit_id", ad_id);//回调ID
            converDataObj.put("network_name", atAdInfo.getNetworkFirmId());//广告平台
            converDataObj.put("revenue", atAdInfo.getPublisherRevenue());//eCPM
            converDataObj.put("ad_format", atAdInfo.getTopOnAdFormat());
            converDataObj.put("isEnd", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return converDataObj;
    }

    protected JSONObject AdError2JSONObject(String unitId, AdError adError) {
        JSONObject converDataObj = null;
        try {
        converDataObj = new JSONObject();
        converDataObj.put("unit_id", ad_id);//回调ID
        converDataObj.put("errCode", adError.getCode());
        converDataObj.put("errMsg", adError.getDesc());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return converDataObj;
    }

    protected JSONObject AdInfoAndError2JSONObject( ATAdInfo atAdInfo, AdError adError ) {
        JSONObject converDataObj = null;
        try {
            converDataObj = new JSONObject();
            converDataObj.put("unit_id", ad_id);//回调ID
            converDataObj.put("network_name", atAdInfo.getNetworkFirmId());//广告平台
            converDataObj.put("revenue", atAdInfo.getPublisherRevenue());//eCPM
            converDataObj.put("errCode", adError.getCode());
            converDataObj.put("errMsg", adError.getDesc());
            converDataObj.put("ad_format", atAdInfo.getTopOnAdFormat());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return converDataObj;
    }

}
