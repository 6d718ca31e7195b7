// Stand-in for the ad service's banner view (stubs/, see README): no ad service here, so it
// fetches and shows nothing, and like a banner with no ad it is empty and takes no room; load,
// destroy, pause and resume do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /**
     * Ignores the adSize and adUnitId attributes, which the real AdView reads.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
