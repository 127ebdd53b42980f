/*
 * A pull-to-refresh container whose content is a CustomWebView. It decides whether a pull may
 * start from scroll positions, either of an external WebView set with setWebView or of its own
 * content view. While attached to a window, it registers itself with ProtocolUIManager. When the
 * current URL is flagged as third-party, it substitutes a special loading layout.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.WebViewController;

/**
 * 包裹 WebView 的下拉刷新视图
 */
public class PullToRefreshLinearlayoutView extends PullToRefreshBase<CustomWebView> {

    /**
     * When set, this view's scroll position replaces the content view's in the pull-down check.
     */
    WebView webView;

    /**
     * Listener whose only action is to call refresh() on this view.
     */
    private final OnPullRefreshListener onRefreshListener = new OnPullRefreshListener() {

        @Override
        public void onRefresh() {
            refresh();

        }
    };

    public PullToRefreshLinearlayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLinearlayoutView(Context context, int mode) {
        super(context, mode);

    }

    public PullToRefreshLinearlayoutView(Context context) {
        super(context);
    }

    @Override
    protected View createLoadingLayout(Context context) {
        // The static flag is cleared on use, so only one view created after it was set gets the
        // third-party loading layout; otherwise null is returned.
        if (WebViewController.isThirdUrl) {
            WebViewController.isThirdUrl = false;
            return new ThirdHostLoadingLayout(context);
        }
        return null;
    }

    @Override
    protected boolean isReadyForPullDown() {
        boolean canPull = true;
        if (webView != null) {
            // A pull-down may begin only when the checked view is scrolled to its very top.
            canPull = (webView.getScrollY() == 0) ? (true) : (false);
        } else {
            canPull = (refreshableView.getScrollY() == 0) ? (true) : (false);
        }
        return canPull;
    }

    @Override
    protected boolean isReadyForPullUp() {
        CustomWebView view = getRefreshableView();
        // True only when the scroll offset plus the view height, minus twice the first child's
        // height, is exactly zero. The content view must have at least one child.
        int lastPosition = view.getScrollY() + view.getHeight() - view.getChildAt(0).getHeight() - view.getChildAt(0).getHeight();
        Log.e("text", "view.getScrollY()=" + view.getScrollY() + ",view.getChildAt(0).getHeight()" + view.getChildAt(0).getHeight());
        return (lastPosition == 0) ? (true) : (false);
    }

    @Override
    public boolean isAdapterViewScrollable() {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removal in onDetachedFromWindow, so the manager only tracks
        // views that are on screen.
        ProtocolUIManager.getInstance().registerPullRefreshView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ProtocolUIManager.getInstance().unRegisterPullRefreshView(this);
    }

    public void setWebView(WebView web) {
        this.webView = web;
    }

    @Override
    protected CustomWebView createRefreshableView(Context context, AttributeSet attribute) {
        return new CustomWebView(context, attribute);
    }
}
