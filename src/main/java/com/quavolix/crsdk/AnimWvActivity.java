package com.quavolix.crsdk;

import android.content.Intent;
import android.os.Bundle;

import com.quavolix.crsdk.event.ChangeAnimEvent;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.WebViewParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Web page of an ad whose landing page can open with a zoom transition: the page is shown in an
 * AnimWvFragment, and a ChangeAnimEvent from the page opens the landing page in
 * AnimWvDetailActivity with the picture's url and original size.
 */
public class AnimWvActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected WebViewFragment generateWebViewFragment() {
        AnimWvFragment fragment = new AnimWvFragment();
        fragment.isImmersiveStatusBar = getIntent().getBooleanExtra("isImmersive", false);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAnimEvent(ChangeAnimEvent event) {
        if (event == null || event.landingUrl == null) {
            return;
        }
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(event.landingUrl)
                .withUseWebTitle(true)
                .withShowTitleBar(!event.hideNavBar)
                .build();
        Intent intent = WebViewActivity.getIntent(this, params);
        intent.setClass(this, AnimWvDetailActivity.class);
        intent.putExtra("image_url", event.imageUrl);
        intent.putExtra("image_width", event.originalWidth);
        intent.putExtra("image_height", event.originalHeight);
        startActivity(intent);
        if (!event.showAnim) {
            overridePendingTransition(0, 0);
        }
    }
}
