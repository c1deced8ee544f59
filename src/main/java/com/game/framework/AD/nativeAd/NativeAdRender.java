/*
 * Shows native ads through the ad SDK's renderer interface. createView inflates one item view per
 * renderer and returns that same instance each time, after detaching it from its old parent.
 * renderAdView first clears that view, then fills it according to the kind of ad. An express ad
 * gets only its SDK-built media view, placed in the image area. For a self-rendered ad every
 * custom view is hidden, and the title, description, image URL, icon URL and unit id are written
 * into the static NativeAD.customInfo, replacing what the previous render stored.
 */
package com.game.framework.AD.nativeAd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.game.framework.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdRender implements ATNativeAdRenderer<CustomNativeAd> {
    private Context mContext;
    /**
     * Unit id given at construction; only the self-rendered path reads it, copying it into the
     * JSON.
     */
    private String ad_id="";
    private View mDevelopView;
    /**
     * Cleared at the start of every render; getClickView returns this same list object, so callers
     * see later clears.
     */
    private List<View> mClickView= new ArrayList<>();

    NativeAdRender(Context context, String unit_id) {
        ad_id=unit_id;
        mContext = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(Context context, int networkType) {
        // The view is inflated once and reused; detach it from any previous parent
        if(mDevelopView==null){
            // Inflated with a null parent, so the XML root's layout params are not applied until a
            // caller adds the view to a container.
            mDevelopView= LayoutInflater.from(context).inflate(R.layout.native_ad_item,null);
        }
        if(mDevelopView.getParent()!=null){
            ((ViewGroup)mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        // Reset on every render because one renderer's single view is reused for a series of ads.
        mClickView.clear();
        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView descView = view.findViewById(R.id.native_ad_desc);
        TextView installView = view.findViewById(R.id.native_ad_install_btn);
        TextView fromView = view.findViewById(R.id.native_ad_from);
        FrameLayout imgContainer = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout contentFrameLayout = view.findViewById(R.id.native_ad_image);
        SimpleDraweeView logoView = view.findViewById(R.id.native_ad_logo);

        // Texts and the logo are wiped first so nothing from the previous ad stays visible when
        // the next one lacks a field.
        titleView.setText("");
        descView.setText("");
        installView.setText("");
        fromView.setText("");
        titleView.setText("");

        imgContainer.removeAllViews();
        contentFrameLayout.removeAllViews();
        logoView.setImageDrawable(null);

        // The width passed is the container's current laid-out width, which is 0 before the first
        // layout pass; only the express branch below uses the returned view.
        View adMediaView = customNativeAd.getAdMediaView(imgContainer, imgContainer.getWidth());
        if(customNativeAd.isNativeExpress()){
            // Express ads render themselves: hide the custom views and show only the media view
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            installView.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            contentFrameLayout.setVisibility(View.GONE);
            // A self-rendered ad before this one left the image area hidden.
            imgContainer.setVisibility(View.VISIBLE);
            // A view can have only one parent, so addView would throw IllegalStateException if the
            // media view were still attached elsewhere.
            if(adMediaView.getParent()!=null){
                ((ViewGroup)adMediaView.getParent()).removeView(adMediaView);
            }
            imgContainer.addView(adMediaView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            return;
        }else{
            // The self-rendered path hides every view, including fromView and the image area, so
            // this layout draws nothing of the ad itself.
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            installView.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            contentFrameLayout.setVisibility(View.GONE);
            fromView.setVisibility(View.GONE);
            imgContainer.setVisibility(View.GONE);
        }
        // Self-rendered ads: pass the ad content on as JSON instead of showing it here
        NativeAD.customInfo = new JSONObject();
        try {
            NativeAD.customInfo.put("titleText", customNativeAd.getTitle());
            NativeAD.customInfo.put("gescText", customNativeAd.getDescriptionText());
            NativeAD.customInfo.put("imgUrl", customNativeAd.getMainImageUrl());
            NativeAD.customInfo.put("logUrl", customNativeAd.getIconImageUrl());
            NativeAD.customInfo.put("unit_id", ad_id);
        } catch (JSONException ignored) {
        }
    }

    List<View> getClickView(){
        return mClickView;
    }
}
