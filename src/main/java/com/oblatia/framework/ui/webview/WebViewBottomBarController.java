/*
 * Mirrors a web view's back and forward availability onto two image buttons by enabling or
 * disabling them.
 */
package com.oblatia.framework.ui.webview;

import android.widget.ImageView;

/**
 * 底部前进后退按钮，随网页能否前进后退切换可用状态
 */
public class WebViewBottomBarController {

    private ImageView ivBack;

    private ImageView ivForward;

    public WebViewBottomBarController(ImageView ivBack, ImageView ivForward) {
        this.ivBack = ivBack;
        this.ivForward = ivForward;
    }

    public void updateBottomBarState(boolean canGoBack, boolean canGoForward) {
        // Either view may be null; that side is then skipped and the other still updates.
        if (ivBack != null) {
            ivBack.setEnabled(canGoBack);
        }
        if (ivForward != null) {
            ivForward.setEnabled(canGoForward);
        }
    }
}
