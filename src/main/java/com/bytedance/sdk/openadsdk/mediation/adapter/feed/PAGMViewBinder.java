// Stands in for the Pangle mediation adapter API (com.bytedance.sdk.openadsdk.mediation), which no registry serves: PAGMViewBinder.
package com.bytedance.sdk.openadsdk.mediation.adapter.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The app's views that a native ad's assets are bound to.
 */
public class PAGMViewBinder {
    /**
     * All eight views are set once by the constructor and never change; none is checked, so any
     * may be null and its getter then returns null.
     */
    private final ViewGroup containerViewGroup;
    private final TextView titleTextView;
    private final TextView descriptionTextView;
    /**
     * Typed as a plain View rather than a TextView, so a button, an image or a whole layout can
     * serve as the call to action.
     */
    private final View callToActionButtonView;
    private final ImageView iconImageView;
    /**
     * The media and logo slots are ViewGroups, so a native ad's own views, such as PAGMNativeAd's
     * media view and logo view, can be added into them.
     */
    private final ViewGroup mediaContentViewGroup;
    private final ViewGroup logoLayout;
    private final View dislikeView;

    /**
     * Watch the argument order: titleTextView and descriptionTextView share a type, as do the
     * three ViewGroups, so swapping them still compiles.
     */
    public PAGMViewBinder(ViewGroup containerViewGroup, TextView titleTextView, TextView descriptionTextView,
                          View callToActionButtonView, ImageView iconImageView, ViewGroup mediaContentViewGroup,
                          ViewGroup logoLayout, View dislikeView) {
        this.containerViewGroup = containerViewGroup;
        this.titleTextView = titleTextView;
        this.descriptionTextView = descriptionTextView;
        this.callToActionButtonView = callToActionButtonView;
        this.iconImageView = iconImageView;
        this.mediaContentViewGroup = mediaContentViewGroup;
        this.logoLayout = logoLayout;
        this.dislikeView = dislikeView;
    }

    public ViewGroup getContainerViewGroup() {
        return containerViewGroup;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getDescriptionTextView() {
        return descriptionTextView;
    }

    public View getCallToActionButtonView() {
        return callToActionButtonView;
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    public ViewGroup getMediaContentViewGroup() {
        return mediaContentViewGroup;
    }

    public ViewGroup getLogoLayout() {
        return logoLayout;
    }

    public View getDislikeView() {
        return dislikeView;
    }
}
