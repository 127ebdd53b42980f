/*
 * Common base for the record bars: each bar wraps a BarHost and forwards all four BarHost calls to
 * it, so a bar can itself serve as the host of another. The expected order is construction, then
 * initViews with the inflated layout, then bind with each model, then release. Construction
 * registers with the default EventBus when needsEventBus is true, and release undoes that
 * registration and drops queued work. Clicks in subclasses end in postRefresh, which asks the host
 * to refresh on the main thread after a delay.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.home.sybero.model.SyberoRecordBarModel;
import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public abstract class BaseRecordBar implements BarHost {
    protected final String TAG = "SyberoRecord_" + this.getClass().getSimpleName();
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected BarHost mBarHost;
    protected View rootView;
    protected SyberoRecordBarModel model;

    BaseRecordBar(BarHost barHost) {
        this.mBarHost = barHost;
        // This runs from the constructor, so an override executes before the subclass's own fields
        // are initialized and must not depend on them. release asks the same method again, so it
        // must return the same value both times.
        if (needsEventBus()) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public Fragment getFragment() {
        return mBarHost.getFragment();
    }

    @Override
    public BarEnvironment getBarEnvironment() {
        return mBarHost.getBarEnvironment();
    }

    @Override
    public BarHost.RefreshCallback getRefreshCallback() {
        return mBarHost.getRefreshCallback();
    }

    @Override
    public FragmentActivity getActivity() {
        return mBarHost.getActivity();
    }

    protected void onModelUpdated(@NotNull SyberoRecordBarModel model) {
    }

    Context getContext() {
        return FrameworkApplication.getContext();
    }

    View getRootView() {
        return rootView;
    }

    protected void initViews(View rootView) {
        this.rootView = rootView;
    }

    protected abstract int getLayoutRes();

    /**
     * Whether to receive EventBus events; override to return true.
     */
    protected boolean needsEventBus() {
        return false;
    }

    protected boolean shouldAnimate() {
        return false;
    }

    void postRefresh() {
        // The handler uses the main looper, so the refresh runs on the UI thread 800 ms later;
        // release cancels it if it is still pending.
        handler.postDelayed(this::refreshHost, 800);
    }

    private void refreshHost() {
        getRefreshCallback().refresh();
    }

    /**
     * Unregisters from EventBus if needed and drops pending animations and callbacks.
     */
    protected void release() {
        if (needsEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Assumes initViews has already run, since rootView stays null until then.
        rootView.clearAnimation();
        handler.removeCallbacksAndMessages(null);
    }

    protected void bind(@NotNull SyberoRecordBarModel model) {
        // The hook runs before the field is assigned, so inside onModelUpdated this.model still
        // holds the previous model, which is null on the first bind.
        onModelUpdated(model);
        Logger2.debug(TAG, "update：" + model.type);
        this.model = model;
    }


}
