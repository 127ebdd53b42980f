/*
 * Restores a view's background after its first real layout: once the view has a width, the
 * listener unregisters itself and posts a LayoutRestoreTask that puts the saved drawable back 100
 * ms later.
 */
package com.oblatia.cardshare;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

class BackgroundRestoreListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Drawable background;
    final View view;

    BackgroundRestoreListener(View view, Drawable drawable) {
        this.view = view;
        this.background = drawable;
    }

    public void onGlobalLayout() {
        if (this.view.getWidth() > 0) {
            // 布局完成后只处理一次，稍后恢复背景
            this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this.view.postDelayed(new LayoutRestoreTask(this), 100);
        }
    }
}
