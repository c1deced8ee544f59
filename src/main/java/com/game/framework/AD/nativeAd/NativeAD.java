/*
 * Shows one native ad from the ad SDK in a view pinned to the bottom of the activity's content,
 * and passes load, show and click events to jsCallBack. The constructor creates the loader, the
 * renderer and a hidden container. showAd renders the ready ad into that container, or sets
 * showOnReady and requests a load; onNativeAdLoaded then calls showAd again. hideAd hides the
 * container and requests another ad when none is ready. Only self-rendered ads add customInfo to
 * the show event.
 */
package com.game.framework.AD.nativeAd;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.game.framework.AD.common.ADBase;
import com.game.framework.AD.common.ADEventType;
import com.game.framework.AD.common.ADType;
import com.game.framework.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAD extends ADBase implements ATNativeNetworkListener, ATNativeEventListener {

    private static String TAG = NativeAD.class.getName();
    private static ADType adType = ADType.NATIVE;
    /** 自渲染广告的内容（标题、描述、图片地址），由 NativeAdRender 填写，交给脚本绘制 */
    public static JSONObject customInfo;

    private final ATNative adInstance;
    private final NativeAdRender adRender;
    private final ATNativeAdView adView;
    private NativeAd nativeAd;

    public NativeAD(String ad_id) {
        // A null or empty id falls back to the configured default native placement.
        if (ad_id != null && !ad_id.equals("")) {
            this.ad_id = ad_id;
        } else {
            this.ad_id = AppConfig.NATIVE_ID;
        }
        adInstance = new ATNative(getActivity(), this.ad_id, this);
        adRender = new NativeAdRender(getActivity(), this.ad_id);
        adView = new ATNativeAdView(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        adView.setLayoutParams(lp);
        ViewGroup windowContent = getActivity().findViewById(android.R.id.content);
        // Adding the container and hiding it both run on the UI thread, and it stays GONE until
        // showAd makes it visible.
        getActivity().runOnUiThread(() -> {
            windowContent.addView(adView);
            adView.setVisibility(View.GONE);
        });
    }

    @Override
    public void loadAd() {
        // Skips a second request while one is still in flight.
        if (!adInstance.checkAdStatus().isLoading()) {
            adInstance.makeAdRequest();
        }
    }

    @Override
    public void showAd() {
        if (!isAdReady()) {
            // The flag lets onNativeAdLoaded show the ad once loading succeeds.
            showOnReady = true;
            loadAd();
            return;
        }
        getActivity().runOnUiThread(() -> {
            // The previously shown ad is destroyed before a new one is taken, so only one ad stays
            // bound to the container.
            if (nativeAd != null) {
                nativeAd.destory();
            }
            nativeAd = adInstance.getNativeAd();
            nativeAd.setNativeEventListener(this);
            nativeAd.renderAdContainer(adView, adRender);
            nativeAd.prepare(adView, adRender.getClickView());
            adView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void hideAd() {
        // Clearing the flag cancels a show that is still waiting for a load.
        showOnReady = false;
        getActivity().runOnUiThread(() -> adView.setVisibility(View.GONE));
        if (!isAdReady()) {
            loadAd();
        }
    }

    @Override
    public boolean isAdReady() {
        return adInstance.checkAdStatus().isReady();
    }

    @Override
    public void onNativeAdLoaded() {
        Log.i(TAG, "原生广告加载成功" + showOnReady);
        jsCallBack(adType, ADEventType.Loaded, AdInfo2JSONObject(ad_id));
        // The flag is cleared before showAd, so a later load does not show the ad a second time.
        if (showOnReady) {
            showOnReady = false;
            showAd();
        }
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        Log.i(TAG, "原生广告加载失败" + adError);
        jsCallBack(adType, ADEventType.LoadFailed, AdError2JSONObject(ad_id, adError));
    }

    @Override
    public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
        Log.i(TAG, "原生广告展示");
        JSONObject converData = AdInfo2JSONObject(atAdInfo);
        // Express ads get no customInfo, and the static field holds whatever content was set last.
        if (!nativeAd.isNativeExpress()) {
            try {
                converData.put("customInfo", customInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        jsCallBack(adType, ADEventType.Show, converData);
    }

    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
        Log.i(TAG, "原生广告被点击");
        jsCallBack(adType, ADEventType.Clicked, AdInfo2JSONObject(atAdInfo));
    }
}
