// Stand-in for Facebook Audience Network's AdView: an empty FrameLayout that never loads an ad and,
// like a real banner before an ad loads, takes no room.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void setAdListener(AdListener listener) {
    }

    public void destroy() {
    }
}
