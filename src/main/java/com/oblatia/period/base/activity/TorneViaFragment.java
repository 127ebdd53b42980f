package com.oblatia.period.base.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.oblatia.app.common.event.EmptyNotice;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.webview.WebViewEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments: the layout comes from getLayout, initView binds it.
 */
public abstract class TorneViaFragment extends VelmefenFragment {
    private Drawable droppedBackground;

    @Override
    protected void initView(View view) {
    }

    /** Shows or hides the common title bar. */
    public void setTitleBar(boolean show) {
        if (titleBarCommon != null) {
            titleBarCommon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * False drops the base layout's background, for pages whose root view paints its own, so the
     * screen is not drawn twice while scrolling; true puts the dropped background back.
     */
    public void setBackgroundEnabled(boolean enabled) {
        if (baseLayout == null) {
            return;
        }
        if (!enabled) {
            if (baseLayout.getBackground() != null) {
                droppedBackground = baseLayout.getBackground();
            }
            baseLayout.setBackground(null);
        } else if (droppedBackground != null) {
            baseLayout.setBackground(droppedBackground);
            droppedBackground = null;
        }
    }

    public void updateSkin() {
    }

    /** Skin or night mode changed (the event index registers this). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIUpdateEvent(EmptyNotice notice) {
        updateSkin();
    }

    /** Web pages' events; screens that listen to them override this. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent event) {
    }
}
