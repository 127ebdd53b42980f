/*
 * Fragment base class that runs initViews, initListeners and loadData either immediately in
 * initView or, when isLazyLoadEnabled returns true, only once the fragment becomes visible to the
 * user. Two flags record which stages have run for the current view, and onDestroyView clears both
 * so a recreated view goes through the whole sequence again. setUserVisibleHint drives the lazy
 * path.
 */
package com.oblatia.community.ui.base;

import android.view.View;

import com.oblatia.period.base.activity.TorneViaFragment;

/**
 * Description:懒加载 Fragment
 */
public abstract class BaseLazyLoadFragment extends TorneViaFragment {

    /**
     * Becomes true once initViews and initListeners have run for the current view; the dataLoaded
     * flag below does the same for loadData.
     */
    private boolean dataInitialized = false;
    protected boolean visibleToUser = false;
    private boolean dataLoaded = false;
    protected View rootView;

    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        onPreInitView();
        // Both helpers check getUserVisibleHint, so a fragment that is not yet visible does
        // nothing here and waits for setUserVisibleHint(true).
        if (isLazyLoadEnabled()) {
            initOnFirstVisible();
            loadDataIfVisible();
        } else {
            initViews();
            initListeners();
            dataInitialized = true;
            // Setting the flags before loadData keeps lazyLoadIfVisible from running the stages a
            // second time.
            dataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataLoaded = false;
        dataInitialized = false;
    }

    /**
     * 子类重写此方法以启用懒加载
     * 默认是不启用的
     *
     * @return true启用懒加载 false 不启用
     */
    public boolean isLazyLoadEnabled() {
        return false;
    }

    public void onPreInitView() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isLazyLoadEnabled()) {
            lazyLoadIfVisible();
        }
    }

    private void lazyLoadIfVisible() {
        // On the first visible call both branches can run in turn, because initOnFirstVisible sets
        // dataInitialized before the second check.
        if (visibleToUser && !this.dataInitialized) {
            initOnFirstVisible();
        }
        if (visibleToUser && this.dataInitialized && !dataLoaded) {
            loadDataIfVisible();
        }
    }

    private void initOnFirstVisible() {
        if (getUserVisibleHint()) {
            initViews();
            initListeners();
            this.dataInitialized = true;
        }
    }

    private void loadDataIfVisible() {
        if (getUserVisibleHint() && this.dataInitialized && !this.dataLoaded) {
            // The flag is set before loadData runs, so loadData runs at most once per view.
            dataLoaded = true;
            loadData();
        }
    }

    public abstract void loadData();

    public abstract void initViews();

    public abstract void initListeners();
}
