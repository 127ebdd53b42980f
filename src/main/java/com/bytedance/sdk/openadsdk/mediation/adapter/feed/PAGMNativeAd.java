// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMNativeAd.
package com.bytedance.sdk.openadsdk.mediation.adapter.feed;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;

import java.util.List;

/**
 * A native ad's assets, as the adapter sets them, for the app to draw.
 */
public abstract class PAGMNativeAd extends PAGMBaseAd {
    /**
     * Set by the mediation SDK before the ad's views are registered.
     */
    public PAGMAdCallback pagmNativeAdCallback;

    /**
     * The assets start as null, or 0.0 for rating, and hold whatever the adapter last set; no
     * setter checks or copies its value, so getters return the stored references.
     */
    private String title;
    private String adDescription;
    private String actionText;
    private String source;
    private String iconUrl;
    private String store;
    /**
     * A rating never set reads as 0.0, the same as a set rating of zero.
     */
    private double rating;
    /**
     * Media and logo come from the adapter as ready-made View objects, not as URLs like the icon.
     */
    private View mediaView;
    private View adLogoView;

    /**
     * Each subclass decides how the binder's views and the listed click views are tied to its
     * network's ad object.
     */
    public abstract void registerViewForInteraction(PAGMViewBinder viewBinder, List<View> clickViews);

    /**
     * Does nothing by default; a subclass that attaches listeners in registerViewForInteraction
     * overrides this to detach them.
     */
    public void unregisterView() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public View getAdLogoView() {
        return adLogoView;
    }

    public void setAdLogoView(View adLogoView) {
        this.adLogoView = adLogoView;
    }
}
