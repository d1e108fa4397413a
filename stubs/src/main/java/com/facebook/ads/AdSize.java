/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt here): no network, nothing shown. */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
