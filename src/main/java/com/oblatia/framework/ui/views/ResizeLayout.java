/*
 * Reports soft-keyboard show and hide by watching its own height change while its width stays the
 * same.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 页面根布局：窗口随软键盘调整大小时，高度缩小超过四分之一算键盘弹出，恢复算键盘收起。
 */
public class ResizeLayout extends RelativeLayout {

    public interface OnKeyboardListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private OnKeyboardListener onKeyboardListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.onKeyboardListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first sizing (oldh 0) and any width change, such as a rotation.
        if (onKeyboardListener == null || oldh == 0 || w != oldw) {
            return;
        }
        // A change must be more than a quarter of the larger height: 1600 to 1000 drops 600, which
        // is above 400, so it counts as a show. 1000 back to 1600 grows 600, above 400, so it
        // counts as a hide.
        if (oldh - h > oldh / 4) {
            onKeyboardListener.onKeyboardShow();
        } else if (h - oldh > h / 4) {
            onKeyboardListener.onKeyboardHide();
        }
    }
}
