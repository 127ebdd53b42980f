/*
 * Hooks the host registers so e-commerce pages can set their title and show or hide a share
 * button.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;

/**
 * 电商页面的标题栏定制，由业务方注册
 */
public interface AliTaeActivityCustomDelegate {

    void setCustomTitle(Activity activity, String title);

    void setRightShareButton(Activity activity, boolean show);

    void setVisibilityShareButton(Activity activity, boolean isVisible);
}
