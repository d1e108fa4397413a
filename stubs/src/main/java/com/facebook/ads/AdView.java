/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt here): no network, nothing shown. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view that takes no room. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void loadAd() {
    }
}
