package com.velmefen.seeyou.util_seeyou;

import android.view.View;
import android.view.ViewGroup;

import app.AppContextHolder;

import com.oblatia.sdk.core.DeviceUtils2;
import com.third.hubertguide.core.Controller;
import com.third.hubertguide.model.RelativeGuide;

/**
 * Highlight offset guide
 */
public class HighlightOffsetGuide extends RelativeGuide {
    private int offset;
    /**
     * Stays null with the three-argument constructor, and onLayoutInflated then skips the callback.
     */
    private OnGuideActionListener listener = null;

    public HighlightOffsetGuide(int viewId, int layoutId, int offset) {
        super(viewId, layoutId);
        this.offset = offset;
    }

    public HighlightOffsetGuide(int viewId, int layoutId, int offset, OnGuideActionListener listener) {
        super(viewId, layoutId);
        this.listener = listener;
        this.offset = offset;
    }

    @Override
    protected void offsetMargin(RelativeGuide.MarginInfo attach, ViewGroup mViewFlipper, View tipView) {
        // The left margin is shifted by offset, and the bottom margin by 4dp converted to pixels.
        attach.leftMargin += offset;
        attach.bottomMargin += DeviceUtils2.dp2px(AppContextHolder.getContext(), 4.0F);
    }

    @Override
    protected void onLayoutInflated(View v, Controller guide) {
        // The superclass handling runs first, then the optional listener.
        super.onLayoutInflated(v, guide);
        if (listener != null) {
            listener.onGuideAction(v, guide);
        }
    }

    public interface OnGuideActionListener {
        void onGuideAction(View v, Controller guide);
    }
}
