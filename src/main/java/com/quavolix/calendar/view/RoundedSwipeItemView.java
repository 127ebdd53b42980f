/*
 * Adds rounded corners and an optional border to a swipe list item by handing all corner and
 * stroke work to a RadiusHelper. The helper is created in each constructor with this view. draw
 * brackets the normal drawing between the helper's before and after hooks, and onSizeChanged keeps
 * the helper informed of the current size. Every radius and stroke setter from RoundedView only
 * forwards its arguments to the helper.
 */
package com.quavolix.calendar.view;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Interpolator;

import com.quavolix.pullrefresh.swipemenulistview.SwipeItemTouchSource;
import com.quavolix.pullrefresh.swipemenulistview.SwipeItemView;

import radius.RadiusHelper;
import radius.RoundedView;

/**
 * 圆角实现
 */
public class RoundedSwipeItemView extends SwipeItemView implements RoundedView {
    /**
     * Created once per instance in the constructor and never replaced, so every setter and draw
     * call reaches the same helper.
     */
    private RadiusHelper radiusHelper;

    public RoundedSwipeItemView(View v, SwipeItemTouchSource parent) {
        super(v, parent);
        // The helper has to exist before the first draw or size change, because both call it
        // without a null check.
        radiusHelper = new RadiusHelper(this);
    }

    public RoundedSwipeItemView(View v, SwipeItemTouchSource parent, Interpolator mTouchInterpolator, Interpolator mRestoreInterpolator) {
        super(v, parent, mTouchInterpolator, mRestoreInterpolator);
        radiusHelper = new RadiusHelper(this);
    }


    @Override
    public void draw(Canvas canvas) {
        // The helper hook runs before the item paints, and afterDraw runs after it, so the
        // helper's canvas work encloses all of the item's own drawing.
        radiusHelper.beforeDraw(canvas);
        super.draw(canvas);
        radiusHelper.afterDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // The superclass handles the size change first, then the helper receives only the new
        // width and height.
        radiusHelper.onSizeChanged(newWidth, newHeight);
    }

    /**
     * 设置圆角
     *
     * @param radiusInPx 半径
     */
    @Override
    public void setRadius(float radiusInPx) {
        // Like every setter below, this only forwards to the helper and makes no invalidate call
        // of its own.
        radiusHelper.setRadius(radiusInPx);
    }

    /***
     * 设置圆角
     *
     * @param topLeft     左上角半径
     * @param topRight    上右角半径
     * @param bottomLeft  左下角半径
     * @param bottomRight 右下角半径
     */
    @Override
    public void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // The argument order is top-left, top-right, bottom-left, bottom-right, matching the
        // helper's signature.
        radiusHelper.setRadius(topLeft, topRight, bottomLeft, bottomRight);
    }

    /***
     * 设置底部圆角
     *
     * @param radiusInPx 半径
     */
    @Override
    public void setRadiusBottom(float radiusInPx) {
        radiusHelper.setRadiusBottom(radiusInPx);
    }

    /***
     * 设置左下角圆角
     *
     * @param radiusInPx 半径
     */
    @Override
    public void setRadiusBottomLeft(float radiusInPx) {
        // Forwards only the bottom-left corner. The other corners keep whatever the helper already
        // holds.
        radiusHelper.setRadiusBottomLeft(radiusInPx);

    }

    /***
     * 设置右下角圆角
     *
     * @param radiusInPx 半径
     */
    @Override
    public void setRadiusBottomRight(float radiusInPx) {
        radiusHelper.setRadiusBottomRight(radiusInPx);
    }

    /***
     * 设置左侧圆角
     *
     * @param radiusInPx 半径
     */
    @Override
    public void setRadiusLeft(float radiusInPx) {
        radiusHelper.setRadiusLeft(radiusInPx);
    }

    /***
     * 设置右侧圆角
     *
     * @param radiusInPx 半径
     */
    @Override
    public void setRadiusRight(float radiusInPx) {
        radiusHelper.setRadiusRight(radiusInPx);
    }

    /***
     * 设置顶部圆角
     *
     * @param radiusInPx 半径
     */
    @Override
    public void setRadiusTop(float radiusInPx) {
        radiusHelper.setRadiusTop(radiusInPx);
    }

    /***
     * 设置左上角圆角
     *
     * @param radiusInPx 半径
     */
    @Override
    public void setRadiusTopLeft(float radiusInPx) {
        radiusHelper.setRadiusTopLeft(radiusInPx);
    }

    /***
     * 设置右上角圆角
     *
     * @param radiusInPx 半径
     */
    @Override
    public void setRadiusTopRight(float radiusInPx) {
        radiusHelper.setRadiusTopRight(radiusInPx);
    }

    /**
     * 设置边框颜色
     *
     * @param color 边框颜色
     */
    @Override
    public void setStrokeColor(int color) {
        // Stroke setters also forward only. Width and colour can be set separately or together
        // through setStrokeWidthColor.
        radiusHelper.setStrokeColor(color);
    }

    /**
     * 设置边框宽度
     *
     * @param widthInPx 边框宽度
     */
    @Override
    public void setStrokeWidth(float widthInPx) {
        radiusHelper.setStrokeWidth(widthInPx);
    }

    /**
     * 设置边框宽度和颜色
     *
     * @param width 边框宽度
     * @param color 边框颜色
     */
    @Override
    public void setStrokeWidthColor(float width, final int color) {
        // Sets both stroke properties in one call to the helper.
        radiusHelper.setStrokeWidthColor(width, color);
    }
}
