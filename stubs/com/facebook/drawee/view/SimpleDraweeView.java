/* Stand-in for Fresco's SimpleDraweeView: the served AAR's view needs its library's generated R and an
 * initialized Fresco pipeline, neither of which runs under Robolectric here; this is a plain ImageView. */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
