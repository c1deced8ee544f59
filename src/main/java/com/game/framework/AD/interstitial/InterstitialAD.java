/*
 * Wraps one SDK interstitial for a placement and passes its lifecycle events to the game through
 * ADBase.jsCallBack. A show request when no ad is ready sets showOnReady and starts a load. The
 * load callback reports Loaded and then shows the ad with an empty scene. After each close the
 * next ad is preloaded, so a later show can find one ready.
 */
package com.game.framework.AD.interstitial;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.game.framework.AD.common.ADBase;
import com.game.framework.AD.common.ADEventType;
import com.game.framework.AD.common.ADType;
import com.game.framework.AppConfig;

import org.json.JSONObject;

public class InterstitialAD extends ADBase implements ATInterstitialListener {

    private static String TAG = InterstitialAD.class.getName();
    private ADType adType = ADType.INTERSTITIAL;
    private ATInterstitial adInstance;

    /**
     * 插屏广告
     * @param ad_id 广告位ID，为空时使用默认配置
     */
    public InterstitialAD( String ad_id ) {
        // A null or empty id falls back to AppConfig.INTERSTITIAL_ID.
        if (ad_id != null && !ad_id.equals("")) {
            this.ad_id = ad_id;
        } else {
            this.ad_id = AppConfig.INTERSTITIAL_ID;
        }
        adInstance = new ATInterstitial(getActivity(), this.ad_id);
        adInstance.setAdListener(this);
    }

    /**
     * 预加载广告
     */
    @Override
    public void loadAd() {
        // Skipping while a load is already running means repeated show requests made before the ad
        // arrives start only one load.
        if (!adInstance.checkAdStatus().isLoading()) {
            adInstance.load();
        }
    }

    /**
     * 立即展示广告
     */
    @Override
    public void showAd() {
        Log.i(TAG,"插屏展示2222222222----------");
        if (isAdReady()) {
            adInstance.show(getActivity());
        }else{
            showOnReady = true;
            loadAd();
        }
    }

    /**
     * 立即展示广告
     */
    public void showAd(String scene) {
        // Passes the scene on to the SDK and otherwise behaves like showAd; onInterstitialAdLoaded
        // calls it with an empty scene.
        Log.i(TAG,"插屏展示----------");
        if (isAdReady()) {
            adInstance.show(getActivity(), scene);
        }else{
            showOnReady = true;
            loadAd();
        }
    }


    /**
     * 广告是否已就绪
     */
    @Override
    public boolean isAdReady() {
        return adInstance.isAdReady();
    }

    @Override
    public void onInterstitialAdLoaded() {
        Log.i(TAG, "插屏加载成功");
        JSONObject converData = AdInfo2JSONObject(ad_id);
        jsCallBack(adType, ADEventType.Loaded, converData);
        // The Loaded event is sent before the deferred show, so the game learns of the load before
        // the ad appears.
        if (showOnReady){
            showOnReady = false;
            showAd("");
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        Log.i(TAG, "插屏加载失败");
        JSONObject converData = AdError2JSONObject(ad_id, adError);
        jsCallBack(adType, ADEventType.LoadFailed, converData);
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        Log.i(TAG, "插屏被点击");
        JSONObject converData = AdInfo2JSONObject(atAdInfo);
        jsCallBack(adType, ADEventType.Clicked, converData);
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        Log.i(TAG, "插屏展示");
        JSONObject converData = AdInfo2JSONObject(atAdInfo);
        jsCallBack(adType, ADEventType.Show, converData);
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        Log.i(TAG, "插屏隐藏");;
        JSONObject converData = AdInfo2JSONObject(atAdInfo);
        jsCallBack(adType, ADEventType.Close, converData);
        // Starts loading the next ad once this one is closed, after the game has been told of the
        // close.
        loadAd();
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        Log.i(TAG, "插屏展示开始");
        JSONObject converData = AdInfo2JSONObject(atAdInfo);
        jsCallBack(adType, ADEventType.PlayVideoStart, converData);
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        Log.i(TAG, "插屏展示结束");
        JSONObject converData = AdInfo2JSONObject(atAdInfo);
        jsCallBack(adType, ADEventType.PlayVideoEnd, converData);
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        Log.i(TAG, "插屏展示失败");
        // Playback errors carry no ad info, so only the unit id and the error code and description
        // are sent.
        JSONObject converData = AdError2JSONObject(ad_id, adError);
        jsCallBack(adType, ADEventType.PlayVideoFailed, converData);
    }
}
