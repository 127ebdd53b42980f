package com.quavolix.crsdk.model;

import com.google.android.gms.ads.nativead.NativeAd;

import java.io.Serializable;

/**
 * The third-party ad behind a model; no ad is ever loaded, so the native ad stays null.
 */
public class SDKInfo implements Serializable {
    public String pid;
    private transient NativeAd gmsNativeAd;

    public NativeAd getGmsNativeAd() {
        return gmsNativeAd;
    }

    public String getPid() {
        return pid == null ? "" : pid;
    }

    public void clear() {
        gmsNativeAd = null;
    }
}
