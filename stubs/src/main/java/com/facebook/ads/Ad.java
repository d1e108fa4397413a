/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt here): no network, nothing shown. */
package com.facebook.ads;

public interface Ad {
}
