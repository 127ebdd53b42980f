/*
 * Process-wide singleton that keeps title bars, pull-to-refresh containers and loading views as
 * stacks in registration order, with the last registered on top. Protocol handlers read the top
 * entries; registering moves an existing entry to the top and unregistering removes it. WebViews
 * are not stored here. They are read from the registered containers, and the H5 activities are
 * found by walking each WebView's context, which drives the go-back methods. Only getInstance is
 * synchronized; the lists themselves have no locking.
 */
package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;

import java.util.ArrayList;
import java.util.List;

/**
 * H5 页面界面的登记处：已显示的标题栏、下拉刷新容器（内含 CustomWebView）与 loading 视图按
 * 显示先后入栈，协议处理时取最上面一个；goback 系列协议按栈关闭 H5 页面。
 */
public class ProtocolUIManager {
    private static ProtocolUIManager instance;

    private final List<View> titleBars = new ArrayList<>();
    private final List<PullToRefreshLinearlayoutView> pullRefreshViews = new ArrayList<>();
    private final List<LoadingView> loadingViews = new ArrayList<>();
    private CustomWebView sendProtocolWebView;
    private ImageView ivLeftClose;

    public static synchronized ProtocolUIManager getInstance() {
        if (instance == null) {
            instance = new ProtocolUIManager();
        }
        return instance;
    }

    /**
     * Last element, or null when empty; for example, after registering A then B, this returns B.
     */
    private static <T> T top(List<T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public void registerTitleBar(View titleBar) {
        // Removing first keeps each view in the list once and moves a re-registered view to the
        // top: registering A, B, then A again gives [B, A].
        titleBars.remove(titleBar);
        titleBars.add(titleBar);
    }

    public void unRegisterTitleBar(View titleBar) {
        titleBars.remove(titleBar);
    }

    public View getTopTitleBar() {
        return top(titleBars);
    }

    public void registerPullRefreshView(PullToRefreshLinearlayoutView view) {
        pullRefreshViews.remove(view);
        pullRefreshViews.add(view);
    }

    public void unRegisterPullRefreshView(PullToRefreshLinearlayoutView view) {
        pullRefreshViews.remove(view);
    }

    public PullToRefreshLinearlayoutView getTopPullToRefreshView() {
        return top(pullRefreshViews);
    }

    /**
     * Same object as getTopPullToRefreshView, typed as a plain View.
     */
    public View getPullRefreshView() {
        return getTopPullToRefreshView();
    }

    public void registerLoadingView(LoadingView loadingView) {
        loadingViews.remove(loadingView);
        loadingViews.add(loadingView);
    }

    public void unregisterLoadingView(LoadingView loadingView) {
        loadingViews.remove(loadingView);
    }

    public LoadingView getTopLoadingView() {
        return top(loadingViews);
    }

    public LoadingView getWebViewTopLoadingView() {
        return getTopLoadingView();
    }

    /** 已登记的全部 WebView，自下而上 */
    public List<CustomWebView> getCacheWebView() {
        // Rebuilt on every call from the registered containers, skipping any container whose
        // refreshable view is null, so the result can be shorter than the container list.
        List<CustomWebView> webViews = new ArrayList<>();
        for (PullToRefreshLinearlayoutView view : pullRefreshViews) {
            if (view.getRefreshableView() != null) {
                webViews.add(view.getRefreshableView());
            }
        }
        return webViews;
    }

    public CustomWebView getTopWebView() {
        return top(getCacheWebView());
    }

    public CustomWebView getSendProtocolWebView() {
        return sendProtocolWebView;
    }

    public void setSendProtocolWebView(CustomWebView webView) {
        this.sendProtocolWebView = webView;
    }

    public ImageView getIvLeftClose() {
        return ivLeftClose;
    }

    public void setIvLeftClose(ImageView ivLeftClose) {
        this.ivLeftClose = ivLeftClose;
    }

    /** 最上面的标题栏属于别的页面时，忽略该页面改标题栏的协议 */
    public boolean isInIgnoreTitleBarList(Context context) {
        View titleBar = getTopTitleBar();
        if (titleBar == null || context == null) {
            return false;
        }
        // Compares the owning activities by identity; if neither context resolves to an Activity,
        // both sides are null and the title bar is not ignored.
        return findActivity(titleBar.getContext()) != findActivity(context);
    }

    /** 关闭最上面 count 个 H5 页面 */
    public void handleGoBack(int count) {
        List<Activity> activities = getWebActivities();
        // Walks from the top down, finishing one page per step until count runs out or the list
        // ends: count 0 or less finishes none, and count 5 with 3 pages finishes all 3.
        for (int i = activities.size() - 1; i >= 0 && count > 0; i--, count--) {
            activities.get(i).finish();
        }
    }

    /** 只留最底下的 H5 页面 */
    public void handleGoBackTop() {
        List<Activity> activities = getWebActivities();
        // With 3 pages this finishes the top 2; with no pages, size minus 1 is -1 and handleGoBack
        // does nothing.
        handleGoBack(activities.size() - 1);
    }

    /** 关闭最上面的 H5 页面，不要转场动画 */
    public void handleGoBackDismiss() {
        List<Activity> activities = getWebActivities();
        if (!activities.isEmpty()) {
            Activity activity = activities.get(activities.size() - 1);
            activity.finish();
            // Placed right after finish so the closing transition uses no animation.
            activity.overridePendingTransition(0, 0);
        }
    }

    private List<Activity> getWebActivities() {
        List<Activity> activities = new ArrayList<>();
        for (CustomWebView webView : getCacheWebView()) {
            Activity activity = findActivity(webView.getContext());
            // Skips finishing activities, and lists an activity that holds several WebViews only
            // once, so each entry is a distinct live page ordered by its first registered WebView.
            if (activity != null && !activity.isFinishing() && !activities.contains(activity)) {
                activities.add(activity);
            }
        }
        return activities;
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers through getBaseContext until it meets an Activity;
        // reaching a base context that is not a ContextWrapper returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
