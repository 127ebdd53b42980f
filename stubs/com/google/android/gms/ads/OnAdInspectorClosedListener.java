// Stand-in for Google Mobile Ads (play-services-ads), not served; loads no ads: OnAdInspectorClosedListener.
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
