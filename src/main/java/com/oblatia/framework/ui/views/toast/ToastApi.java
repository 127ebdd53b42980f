/*
 * Common contract for SystemToast and QuavolixToast: set a view, text, placement and duration,
 * then show, which may throw.
 */
package com.oblatia.framework.ui.views.toast;

import android.view.View;

public interface ToastApi {

    void setView(View view);

    void setText(String text);

    void setGravity(int gravity, int xOffset, int yOffset);

    void setDuration(int duration);

    int getDuration();

    void show() throws Exception;
}
