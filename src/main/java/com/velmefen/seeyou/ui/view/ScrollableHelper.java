/*
 * Tells whether the view that a ScrollableView supplies is scrolled to its top, and passes
 * vertical flings on to it. The check is chosen by the view's runtime type, with a separate rule
 * for adapter views, scroll views, recycler views and web views. The view is fetched afresh from
 * the ScrollableView on every call.
 */
package com.velmefen.seeyou.ui.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

public class ScrollableHelper {

    private static final String TAG = "ScrollableHelper";
    private ScrollableView scrollableView;
    /**
     * Only stored and returned; no other method here reads it.
     */
    private boolean scrollEnabled = false;

    private View getTargetView() {
        // No ScrollableView set means no target, which isAtTop treats as being at the top.
        return scrollableView == null ? null : scrollableView.getScrollableView();
    }

    private static boolean isAdapterAtTop(AdapterView adapterView) {
        if (adapterView != null) {
            int index = adapterView.getFirstVisiblePosition();
            View firstView = adapterView.getChildAt(0);
            // At the top means the first item is position 0 and its top edge sits at 0; a list
            // with no children also counts as at the top.
            boolean scrollToTop = firstView != null && index == 0 && firstView.getTop() == 0;
            if (firstView == null || scrollToTop) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCustomWebViewAtTop(CustomWebView customWebView) {
        return customWebView != null && customWebView.getScrollY() <= 0;
    }

    private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only a LinearLayoutManager is checked; any other layout manager, or none, reports
            // not at the top.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // Uses the first completely visible item, so a partly hidden first row means not
                // at the top.
                int firstChildIndex = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                View firstView = recyclerView.getChildAt(0);
                boolean scrollToTop = firstView != null && firstChildIndex == 0 && firstView.getTop() == 0;
                if (firstView == null || scrollToTop) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isScrollViewAtTop(ScrollView scrollView) {
        // A scroll offset of 0 or less counts as the top; a null view does not.
        return scrollView != null && scrollView.getScrollY() <= 0;
    }

    private static boolean isWebViewAtTop(WebView webView) {
        return webView != null && webView.getScrollY() <= 0;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public boolean isAtTop() {
        View scrollableView = getTargetView();
        if (scrollableView == null) {
            // With nothing to scroll, the caller may treat the content as fully scrolled up.
            return true;
        }
        // Checks run in this order, so a view matching several types takes the first branch that
        // matches.
        if (scrollableView instanceof AdapterView) {
            return isAdapterAtTop((AdapterView) scrollableView);
        } else if (scrollableView instanceof ScrollView) {
            return isScrollViewAtTop((ScrollView) scrollableView);
        } else if (scrollableView instanceof RecyclerView) {
            return isRecyclerViewAtTop((RecyclerView) scrollableView);
        } else if (scrollableView instanceof WebView) {
            return isWebViewAtTop((WebView) scrollableView);
        }else if (scrollableView instanceof CustomWebView) {
            return isCustomWebViewAtTop((CustomWebView) scrollableView);
        } else if (scrollableView instanceof LoadingView) {
            // A LoadingView has no scroll position and is always reported as at the top.
            return true;
        } else {
            // Any other view type makes this throw, so a ScrollableView must return one of the
            // types handled above.
            throw new IllegalStateException(
                    "scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
        }
    }

    public void setScrollableView(ScrollableView scrollableView) {
        this.scrollableView = scrollableView;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @SuppressLint("NewApi")
    public void fling2(int velocityY, int minY, int maxY) {

        // Types with no branch below are silently ignored. RecyclerView and WebView get an x
        // velocity of 0.
        View scrollableView = getTargetView();
        if (scrollableView instanceof AbsListView) {
            ((AbsListView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof WebView) {
            ((WebView) scrollableView).flingScroll(0, velocityY);
        }
    }

}
