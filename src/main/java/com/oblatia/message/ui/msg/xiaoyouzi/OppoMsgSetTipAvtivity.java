package com.oblatia.message.ui.msg.xiaoyouzi;

import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.WebViewParams;

/**
 * The notification tip web page: a WebViewActivity whose page is an OppoMsgSetTipFragment, whose
 * button opens the system notification settings.
 */
public class OppoMsgSetTipAvtivity extends WebViewActivity {

    /**
     * The flags go to the web page's parameters: whether the page's own title replaces the given
     * one, whether night mode is ignored, whether pull-to-refresh is on, whether the title bar
     * shows, and whether the page is immersive.
     */
    public static Intent getIntent(Context context, String url, String title, boolean useWebTitle,
                                   boolean ignoreNight, boolean refresh, boolean showTitleBar, boolean immersive) {
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(url)
                .withTitle(title)
                .withUseWebTitle(useWebTitle)
                .withIgnoreNight(ignoreNight)
                .withRefresh(refresh)
                .withShowTitleBar(showTitleBar)
                .withIsImmersive(immersive)
                .build();
        Intent intent = getH5Intent(new Intent(), context, params);
        intent.setClass(context, OppoMsgSetTipAvtivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void enterActivity(Context context, String url, String title, boolean useWebTitle,
                                     boolean ignoreNight, boolean refresh, boolean showTitleBar, boolean immersive) {
        context.startActivity(getIntent(context, url, title, useWebTitle, ignoreNight, refresh, showTitleBar, immersive));
    }

    @Override
    protected WebViewFragment generateWebViewFragment() {
        return new OppoMsgSetTipFragment();
    }
}
