/*
 * Mutable public-field settings passed to FloatPhoneView.bindData: the texts to show, offsets,
 * size and gravity, with width and height defaulting to MATCH_PARENT.
 */
package com.oblatia.framework.ui.floatphone;

import android.view.WindowManager;

/**
 *  浮窗参数类
 */
public class FloatWindowParams {
    public String primaryText;

    public String secondaryText;

    public String actionText;

    public int offsetX = 0;
    public int offsetY = 0;
    public int width = WindowManager.LayoutParams.MATCH_PARENT;
    public int height = WindowManager.LayoutParams.MATCH_PARENT;
    public int gravity = 4;
}
