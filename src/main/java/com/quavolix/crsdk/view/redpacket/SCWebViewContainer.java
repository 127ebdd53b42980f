/*
 * Shows a full-screen, transparent overlay holding an SCWebView on top of the current top
 * activity's content view, and removes it again. showPopWindow attaches at most one container per
 * content layout, and marks the layout with a tag that is cleared on removal. The page's click and
 * close calls arrive through SCWebView. When the stored object is a CRModel, they are forwarded to
 * ViewUtil or CommonManager, and the overlay is then detached on the main thread.
 */
package com.quavolix.crsdk.view.redpacket;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;

import java.util.ArrayList;
import java.util.List;

public class SCWebViewContainer extends FrameLayout {

    private SCWebView mWebView;

    public Context mContext;

    /**
     * Carries the page URL to load and the payload object that clickAd and closeAd act on.
     */
    public static class Params {
        String url;
        Object object;
    }

    private Params mParams;
    /**
     * Holds params.object, which showPopWindow sets after construction; clickAd and closeAd only
     * act when it is a CRModel.
     */
    private Object object;

    /**
     * Only this constructor builds and loads the web view; the other constructors leave mWebView
     * null.
     */
    public SCWebViewContainer(@NonNull Context context, Params params) {
        super(context);
        mParams = params;
        initUI(context);
    }

    public SCWebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, Params params) {
        super(context, attrs);
        mParams = params;
    }

    public SCWebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, Params params) {
        super(context, attrs, defStyleAttr);
        mParams = params;
    }

    /**
     * Returns true when the layout is free, meaning no container tag has been set on it.
     */
    public static boolean checkViewAndContainer(FrameLayout contentView) {
        if (contentView == null) {
            return false;
        }

        return contentView.getTag(R.id.scTag) == null;
    }

    private static int getContentViewId() {
        return android.R.id.content;
    }

    /**
     * The removal is posted to the main looper, so it can be called from the JS bridge thread. It
     * removes SCWebViewContainer children of the parent and clears the tag.
     */
    private void removeView() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) getParent();
                    int count = frameLayout.getChildCount();
                    int i;
                    for (i = 0 ; i < count ; i++) {
                        if (frameLayout.getChildAt(i) instanceof SCWebViewContainer) {
                            frameLayout.removeView((SCWebViewContainer) frameLayout.getChildAt(i));
                            frameLayout.setTag(R.id.scTag, null);
                        }
                    }
                }
            }
        });
    }

    public static void showPopWindow(Params params) {
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        // Returns silently when there is no activity, window or FrameLayout content view.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView instanceof FrameLayout) {
            View contentView = decorView.findViewById(getContentViewId());

            FrameLayout contentLayout = null;

            if (contentView instanceof FrameLayout) {

                contentLayout = (FrameLayout) contentView;
            }

            if (contentLayout == null) {
                return;
            }

            // The tag check prevents a second overlay from being stacked on the same content view.
            if (checkViewAndContainer(contentLayout)) {
                SCWebViewContainer container = new SCWebViewContainer(activity, params);
                container.object = params.object;
                contentLayout.addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                contentLayout.setTag(R.id.scTag, container);
            }
        }
    }

    public static void startPopWindowsByUrl(CRModel object, String url) {
        Params params = new Params();
        params.url = "file://" + url + "/index.html";
        params.object = object;
        showPopWindow(params);
    }

    public void clickAd() {
        if (object != null) {
            if (object instanceof CRModel) {
                CRModel model = (CRModel) object;
                // The ad is reported as clicked before the overlay is removed.
                ViewUtil.clickAd(getContext(), model, true);
                removeView();
            }
        }
    }

    public SCWebView getWebView() {
        return mWebView;
    }

    public void closeAd() {
        if (object != null) {
            if (object instanceof CRModel) {
                CRModel model = (CRModel) object;
                List<CRModel> list = new ArrayList<>();
                list.add(model);
                // CommonManager.closeAD takes a list, so the single model is wrapped in one.
                CommonManager.closeAD(list);
                removeView();
            }
        }
    }


    protected void initUI(Context context) {
        initWebView(context);
        loadUI();
    }

    /**
     * The filler applies the settings and the Android bridge, the client injects the helper
     * functions, and setContainer lets the view relay page actions back to this container.
     */
    protected void initWebView(Context context) {
        mWebView = new SCWebView(context);
        new SCWebViewFiller(context, mWebView).fill();
        SCWebViewClient scWebViewClient = new SCWebViewClient();
        mWebView.setWebViewClient(scWebViewClient);
        SCWebChromeClient scWebChromeClient = new SCWebChromeClient();
        mWebView.setWebChromeClient(scWebChromeClient);
        mWebView.setContainer(this);
    }

    protected void loadUI() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mWebView, params);
        // A black drawable at alpha 0 keeps the container fully transparent, so only the page's
        // own pixels are visible.
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(android.R.color.black));
        colorDrawable.setAlpha(0);
        setBackgroundDrawable(colorDrawable);
        // mParams must be non-null here, because its URL is read directly.
        mWebView.loadUrl(mParams.url);
    }
}
