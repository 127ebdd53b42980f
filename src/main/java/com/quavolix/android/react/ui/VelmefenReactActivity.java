package com.quavolix.android.react.ui;

import android.content.pm.ApplicationInfo;

import com.quavolix.android.react.render.RenderInfo;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.framework.ui.base.VelmefenActivity;

/**
 * Base of the activities that host a React page. It answers the page's calls on the title bar
 * (title, right button text, image and state) and carries the render hooks a host may override.
 * No React runtime is bundled: the hooks are only called by the project's own views.
 */
public class VelmefenReactActivity extends VelmefenActivity {

    /** The page's module name; null when none was given. */
    public String getModule() {
        return null;
    }

    /** The page's full source address; null when none was given. */
    public String getSource() {
        return null;
    }

    /** The address of the web page shown instead of the React page; null when none. */
    public String getH5Source() {
        return null;
    }

    /** The bundle path inside the assets; null when the bundle is not local. */
    public String getLocalAssets() {
        return null;
    }

    /** The title shown in the title bar. */
    public String getUITitle() {
        return null;
    }

    /** True when the page hides the title bar. */
    public boolean isCool() {
        return false;
    }

    /** True when the app is a debuggable build, where the developer tools may be opened. */
    public boolean isDebugMode() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void onRenderStart(ReactView reactView) {
    }

    public void onRenderFinish(ReactView reactView) {
    }

    public void onRenderFail(RenderInfo renderInfo) {
    }

    /** The page fell back to its web address. */
    public void onEnterWebView() {
    }

    public void setTitleBarTitle(String title) {
        if (titleBarCommon != null) {
            titleBarCommon.setTitle(title);
        }
    }

    public void setRightBtnText(String text) {
        if (titleBarCommon != null) {
            titleBarCommon.setRightText(text);
        }
    }

    public void setRightBtnImageUrl(String url) {
        if (titleBarCommon != null) {
            titleBarCommon.setRightImageUrl(url);
        }
    }

    public void setRightBtnTextColor(int color) {
        if (titleBarCommon != null) {
            titleBarCommon.setRightTextColor(color);
        }
    }

    public void setRightBtnTextEnable(boolean enable) {
        if (titleBarCommon != null) {
            titleBarCommon.getRightTextView().setEnabled(enable);
        }
    }

    /** Shows the image when there is one, else the text; param goes back with the click. */
    public void setRightBtn(String text, String imageUrl, String param) {
        if (imageUrl != null && imageUrl.length() > 0) {
            setRightBtnImageUrl(imageUrl);
        } else {
            setRightBtnText(text);
        }
    }

    /** A host that answers right-button clicks sets its listeners here. */
    public void setRightBtnOnClickListener(String param) {
    }
}
