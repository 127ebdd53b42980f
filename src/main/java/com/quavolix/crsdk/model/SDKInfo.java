package com.quavolix.crsdk.model;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.Serializable;

/**
 * The third-party ad behind a model; no ad is ever loaded, so the native ad stays null.
 */
public class SDKInfo implements Serializable {
    public String pid;
    private transient NativeAd gmsNativeAd;
    /** Listener of the native ad's clicks and impressions, set by the cell that shows it. */
    private transient AdListener gmsAdListener;

    public NativeAd getGmsNativeAd() {
        return gmsNativeAd;
    }

    public void setGmsAdListener(AdListener listener) {
        gmsAdListener = listener;
    }

    public AdListener getGmsAdListener() {
        return gmsAdListener;
    }

    /**
     * Loads the native ad of model and returns the view showing it, or null when nothing loaded.
     * No ad SDK is present, so nothing ever loads.
     */
    public View loadGmsAd(Activity activity, Object model) {
        return null;
    }

    public String getPid() {
        return pid == null ? "" : pid;
    }

    public void clear() {
        gmsNativeAd = null;
    }
}
