/*
 * Google AdListener base that subclasses extend to receive loaded native ads.
 */
package com.quavolix.crsdk.intl.listener

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.nativead.NativeAd

abstract class GMSAdListener : AdListener() {
    abstract fun onNativeAdLoaded(nativeAd: NativeAd?)
}
