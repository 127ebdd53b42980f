package com.oblatia.period.base.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.EmptyNotice;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.quavolix.crsdk.wallet.library.core.ActivityWallet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: the content comes from getLayoutId, set below the common title bar.
 */
public abstract class TorneViaActivity extends VelmefenActivity<ActivityWallet> {
    /** Whether the night-mode mask may cover this screen. */
    protected boolean showNightMengban = true;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public void setShowNightMengban(boolean show) {
        showNightMengban = show;
    }

    /** Screens that draw skin colours themselves repaint here. */
    public void updateSkin() {
    }

    /** Skin or night mode changed (the event index registers this). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIUpdateEvent(EmptyNotice notice) {
        updateSkin();
    }

    /** Floating tip with the unread message count; made the first time it is shown. */
    private TextView messageBox;

    /** Shows the unread message count over the top end of the screen. */
    public void showMessageBox(int count) {
        if (messageBox == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            messageBox = new TextView(this);
            messageBox.setGravity(Gravity.CENTER);
            content.addView(messageBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        messageBox.setText(String.valueOf(count));
        messageBox.setVisibility(View.VISIBLE);
    }

    public void hideMessageBox() {
        if (messageBox != null) {
            messageBox.setVisibility(View.GONE);
        }
    }

    /** Web pages' events; screens that listen to them override this. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent event) {
    }
}
