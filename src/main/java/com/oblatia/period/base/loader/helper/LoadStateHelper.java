/*
 * Switches a content view and a LoadingView between progress, content and error displays for
 * whole-page loads. The content view is hidden whenever the LoadingView shows a status, and only
 * showContent makes it visible again. autoHide chooses a fading hide over an immediate one.
 * setRetryListener installs a LoadStateRetryListener on the LoadingView, and that listener reads
 * the status set here to decide whether a click retries.
 */
package com.oblatia.period.base.loader.helper;

import android.content.Context;
import android.view.View;

import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.NetworkUtils;

import app.callback3.LoadListener;
import app.loading2.PageStateView;

public class LoadStateHelper implements PageStateView {

    LoadingView loadingView;
    private View view;
    /**
     * The two-argument constructor sets this to true.
     */
    private boolean autoHide;

    public LoadStateHelper(View view, LoadingView loadingView, boolean autoHide) {
        this.view = view;
        this.loadingView = loadingView;
        this.autoHide = autoHide;
    }

    public LoadStateHelper(View view, LoadingView loadingView) {
        this(view, loadingView, true);
    }

    @Override
    public void showProgress(){
        view.setVisibility(View.INVISIBLE);
        // loading status
        loadingView.setStatus(111101);
    }

    @Override
    public void hideProgress(){
        // The content stays hidden even while the loading view goes away.
        view.setVisibility(View.INVISIBLE);
        if (autoHide){
            loadingView.fadeHide();
        }else {
            loadingView.hide();
        }
    }

    @Override
    public void setRetryListener(LoadListener listener) {
        loadingView.setOnClickListener(new LoadStateRetryListener(this,listener));
    }

    @Override
    public void showError(boolean fullPage, Throwable error){
        Context context = view.getContext();
        // A full-page error replaces the content with a status chosen by network availability; any
        // other error keeps the content and shows a toast.
        if (fullPage) {
            view.setVisibility(View.INVISIBLE);
            if (NetworkUtils.isNetworkAvailable(context)) {
                // error status
                loadingView.setStatus(20200001);
            } else {
                // no network status
                loadingView.setStatus(30300001);
            }
        } else {
            ToastUtils2.showToastResSafe(context,R.string.no_internetbroken);
        }
    }

    @Override
    public void showContent(){
        view.setVisibility(View.VISIBLE);
        if (autoHide) loadingView.fadeHide();
        else loadingView.hide();
    }



}
