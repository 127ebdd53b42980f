/*
 * A fluent configuration contract for a pager's page indicator. Each setter returns the builder so
 * calls can be chained, and build() ends the chain without returning a value. The setters cover
 * auto-scroll timing, spacing, radius, size, colors, bitmaps, orientation, stroke, gravity and
 * margins.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.ultraviewpager;

import android.graphics.Bitmap;

public interface IndicatorBuilder {

    IndicatorBuilder setAutoScrollDuration(int duration);

    IndicatorBuilder setIndicatorSpacing(int spacing);

    void build();

    IndicatorBuilder setIndicatorRadius(int radius);

    IndicatorBuilder setIndicatorColor(int color);

    IndicatorBuilder setIndicatorSelectedColor(int color);

    IndicatorBuilder setOrientation(UltraViewPager.Orientation orientation);

    IndicatorBuilder setSelectedIndicatorImage(Bitmap bitmap);

    IndicatorBuilder setUnselectedIndicatorImage(Bitmap bitmap);

    IndicatorBuilder setIndicatorStrokeWidth(int strokeWidth);

    IndicatorBuilder setIndicatorSize(int size);

    IndicatorBuilder setIndicatorGravity(int gravity);

    IndicatorBuilder setIndicatorMargin(int left, int top, int right, int bottom);

    IndicatorBuilder setStrokeColor(int color);
}
