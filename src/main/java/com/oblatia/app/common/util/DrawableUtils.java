/*
 * Builds small GradientDrawable shapes in code with a solid fill and a 1dp stroke in the given
 * colors, converting every size from dp to pixels through the application context held by
 * AppContextHolder.
 */
package com.oblatia.app.common.util;

import android.graphics.drawable.GradientDrawable;

import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

/**
 * 代码动态创建的drawable
 */
public class DrawableUtils {
    /**
     * A 10dp by 10dp oval; the variable height holds the 1dp stroke width, not a dimension of the
     * shape.
     */
    public static GradientDrawable createCircleDrawable(int solidColor, int strokeColor) {
        GradientDrawable selectDrawable = new GradientDrawable();
        int width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 10.0F);
        int height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 1.0F);
        selectDrawable.setShape(GradientDrawable.OVAL);
        selectDrawable.setSize(width, width);
        selectDrawable.setColor(solidColor);
        selectDrawable.setStroke(height, strokeColor);
        return selectDrawable;
    }

    public static GradientDrawable createRoundRectDrawable(int solidColor, int strokeColor) {
        GradientDrawable selectDrawable = new GradientDrawable();
        int width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 10.0F);
        int height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 1.0F);
        selectDrawable.setShape(GradientDrawable.RECTANGLE);
        selectDrawable.setSize(width, width);
        selectDrawable.setColor(solidColor);
        // A 100dp corner radius is ten times the 10dp side, far past half of it, so the corners
        // round as far as the shape allows.
        selectDrawable.setCornerRadius(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 100.0F));
        selectDrawable.setStroke(height, strokeColor);
        return selectDrawable;
    }

    /**
     * Same oval as createCircleDrawable but 16dp across, making it the larger of the two despite
     * its name.
     */
    public static GradientDrawable createSmallCircleDrawable(int solidColor, int strokeColor) {
        GradientDrawable selectDrawable = new GradientDrawable();
        int width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16.0F);
        int height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 1.0F);
        selectDrawable.setShape(GradientDrawable.OVAL);
        selectDrawable.setSize(width, width);
        selectDrawable.setColor(solidColor);
        selectDrawable.setStroke(height, strokeColor);
        return selectDrawable;
    }
}
