/*
 * Robolectric tests of the native ad, reading script calls through AdsTest's log helpers. The
 * first test shows a self-rendered ad before it has loaded, checks the content in onShow's
 * customInfo, then clicks and hides the ad. The second renders a plain ad into one view, then an
 * express ad into a newly created view. It finds the express media inside the first view's image
 * area, visible, with the title hidden.
 */
package com.game.framework.AD.nativeAd;

import static com.game.framework.AD.AdsTest.scriptCalls;
import static com.game.framework.AD.AdsTest.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.game.framework.AD.AdsTest;
import com.game.framework.AppConfig;
import com.game.framework.MainActivity;
import com.game.framework.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeADTest {

    @Test
    public void selfRenderedAdShownBeforeLoadHandsItsContentToTheScript() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        NativeAD ad = new NativeAD("");
        ad.setAdListener(AdsTest.LISTENER);
        ad.showAd();
        assertEquals(List.of("onLoaded", "onShow"), scriptCalls());
        String show = scripts().get(1);
        // Strips the "onShow(" prefix and the closing parenthesis to get the JSON argument.
        JSONObject info = new JSONObject(show.substring("onShow(".length(), show.length() - 1)).getJSONObject("customInfo");
        // The title comes from the placement id, because the ad was created with an empty id and
        // fell back to NATIVE_ID.
        assertEquals("Ad " + AppConfig.NATIVE_ID, info.getString("titleText"));
        assertTrue(info.getString("imgUrl").endsWith("/main.png"));
        assertEquals(AppConfig.NATIVE_ID, info.getString("unit_id"));
        // The native container is the last child added to the content view.
        View adView = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, adView.getVisibility());

        ad.onAdClicked(null, new ATAdInfo(AppConfig.NATIVE_ID, "Native"));
        ad.hideAd();
        // hideAd loads again because no ad is ready after the show.
        assertEquals(List.of("onLoaded", "onShow", "onClicked", "onLoaded"), scriptCalls());
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void expressAdAfterASelfRenderedOneShowsItsMediaView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NativeAdRender render = new NativeAdRender(activity, "n1");
        View view = render.createView(activity, 0);
        render.renderAdView(view, new CustomNativeAd("t", "d", "i", "l"));
        View media = new View(activity);
        render.renderAdView(render.createView(activity, 0), new CustomNativeAd(null, null, null, null) {
            @Override
            public View getAdMediaView(Object... objects) {
                return media;
            }

            @Override
            public boolean isNativeExpress() {
                return true;
            }
        });
        FrameLayout area = view.findViewById(R.id.native_ad_content_image_area);
        // The media view ends up in the image area of the first created view, not the second.
        assertSame(area, media.getParent());
        assertEquals(View.VISIBLE, area.getVisibility());
        // The title left from the earlier self-rendered ad is hidden for the express ad.
        assertEquals(View.GONE, view.findViewById(R.id.native_ad_title).getVisibility());
    }
}
