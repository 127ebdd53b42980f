package com.quavolix.crsdk.view.base;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline with rounded corners, on all four corners or on the left or right side only (for the
 * outer pictures of a row); with setClipToOutline the view's content is cut to it.
 */
public class RoundViewOutlineProvider extends ViewOutlineProvider {

    public enum CornerStatus {
        SHOW_ALL, SHOW_LEFT, SHOW_RIGHT
    }

    private float radius;
    private CornerStatus cornerStatus = CornerStatus.SHOW_ALL;

    public RoundViewOutlineProvider() {
    }

    public RoundViewOutlineProvider(float radius, CornerStatus cornerStatus) {
        this.radius = radius;
        setCornerStatus(cornerStatus);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setCornerStatus(CornerStatus cornerStatus) {
        this.cornerStatus = cornerStatus == null ? CornerStatus.SHOW_ALL : cornerStatus;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        // The corners that are not rounded are pushed outside the view, so only the wanted side
        // shows its rounding.
        int extra = (int) Math.ceil(radius);
        switch (cornerStatus) {
            case SHOW_LEFT:
                outline.setRoundRect(0, 0, width + extra, height, radius);
                break;
            case SHOW_RIGHT:
                outline.setRoundRect(-extra, 0, width, height, radius);
                break;
            default:
                outline.setRoundRect(0, 0, width, height, radius);
                break;
        }
    }
}
