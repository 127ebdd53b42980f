package com.velmefen.seeyou.util_seeyou;

import android.view.View;
import android.view.ViewGroup;

import app.AppContextHolder;

import com.oblatia.sdk.core.DeviceUtils2;
import com.third.hubertguide.core.b;
import com.third.hubertguide.model.e_2;

/**
 * Highlight offset guide
 */
public class HighlightOffsetGuide extends e_2 {
    private int offset;
    /**
     * Stays null with the three-argument constructor, and f then skips the callback.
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
    protected void d(e_2.a_2 attach, ViewGroup mViewFlipper, View tipView) {
        // attach.a is shifted by offset, and attach.d by 4dp converted to pixels.
        attach.a += offset;
        attach.d += DeviceUtils2.dp2px(AppContextHolder.getContext(), 4.0F);
    }

    @Override
    protected void f(View v, b guide) {
        // The superclass handling runs first, then the optional listener.
        super.f(v, guide);
        if (listener != null) {
            listener.onGuideAction(v, guide);
        }
    }

    public interface OnGuideActionListener {
        void onGuideAction(View v, b guide);
    }
}
