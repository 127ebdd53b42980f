/*
 * Shows and hides a LoadingView in an empty-record state. The view is either looked up lazily in
 * the given activity or passed straight to the static helpers. Both paths set the same status code
 * with a message and apply the no_record image through SkinManager2.
 */
package com.quavolix.calendar.controller;

import android.app.Activity;
import android.view.View;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.LoadingView;

public class LoadingViewHelper {

    private Activity activity;
    private LoadingView loadingView;

    public LoadingViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void hideLoading() {
        // Before any show the view has not been looked up, so hiding does nothing.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showLoadingStatus(String string) {
        showLoadingStatusWithBackground(string, 0);
    }

    public void showLoadingStatusWithBackground(String string, int backgroundId) {
        if (loadingView == null) {
            // The view is looked up once by id and cached, and later calls reuse it.
            loadingView = (LoadingView) activity.findViewById(R.id.empty_lv);
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadingView.setStatus(20200001, string);
        SkinManager2.getInstance().setImageDrawable(loadingView.getImageView(), R.drawable.no_record);
    }

    public static void showEmptyStatus(LoadingView l, String s) {
        // Null views are ignored, so callers need not check first.
        if (l != null) {
            if (l.getVisibility() != View.VISIBLE) {
                l.setVisibility(View.VISIBLE);
            }
            l.setStatus(20200001, s);
            SkinManager2.getInstance().setImageDrawable(l.getImageView(), R.drawable.no_record);
        }
    }

    public static void hideLoadingView(LoadingView l) {
        if (l != null) {
            l.setVisibility(View.GONE);
        }
    }
}
