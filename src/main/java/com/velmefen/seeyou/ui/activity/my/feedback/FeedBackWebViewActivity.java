package com.velmefen.seeyou.ui.activity.my.feedback;

import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.WebViewParams;

/**
 * The feedback and help web page: a WebViewActivity whose page is a FeedBackWebViewFragment.
 */
public class FeedBackWebViewActivity extends WebViewActivity {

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
        intent.setClass(context, FeedBackWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void enterActivity(Context context, String url, String title, boolean useWebTitle,
                                     boolean ignoreNight, boolean refresh, boolean showTitleBar, boolean immersive) {
        context.startActivity(getIntent(context, url, title, useWebTitle, ignoreNight, refresh, showTitleBar, immersive));
    }

    @Override
    protected WebViewFragment generateWebViewFragment() {
        return new FeedBackWebViewFragment();
    }
}
