/*
 * Page fragment whose root view survives view destruction so it can be reused. The adapter calls
 * bind to assign a model and position, and calls saveCachePosition when the page is destroyed.
 * isUsingCache then tells whether onCreateView reused the kept root view.
 */
package com.oblatia.pregnancy.plugin.widget.cachefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.sdk.core.Logger2;

/**
 * 可缓存的ViewPager的Fragment。
 * <p/>
 * 在销毁时保存好{@link #position}至{@link #cachePosition}的值，在恢复时再使用。
 */
public abstract class CacheFragment<T extends CacheFragmentDataModel> extends PregnancyFragment {

    public static final String TAG = "CacheFragment";

    /**
     * 是否可缓存。
     */
    private boolean cacheable = true;

    /**
     * 正在使用缓存
     */
    private boolean usingCache = false;

    /**
     * 该位置信息是在destroy时保存，在恢复时再使用，作用方便缓存到恢复的位置更新。
     */
    private int cachePosition;

    /**
     * 当前的位置
     */
    protected int position;

    int getCachePosition() {
        return cachePosition;
    }

    /**
     * 是否可缓存。
     */
    protected boolean isCacheable() {
        return cacheable;
    }

    /**
     * 是否使用了缓存。
     */
    protected boolean isUsingCache() {
        return usingCache;
    }

    /**
     * 保存缓存的位置，该位置信息是在destroy时保存，在恢复时再使用，作用方便缓存到恢复的位置更新。
     */
    void saveCachePosition() {
        // Called by the adapter's destroyItem before queuing, so cachePosition keeps the last page
        // shown even after a later bind moves position.
        cachePosition = position;
    }

    public abstract void setModel(T model);

    public abstract void release();

    protected void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    protected void setPosition(int position) {
        this.position = position;
    }

    void bind(T model, int position) {
        // setModel runs first, so inside it the field position still holds the previous page's
        // value.
        setModel(model);
        setPosition(position);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.info(TAG, "onCreateView");
        // A non-null root view means this instance came from the adapter's queue, and returning it
        // skips inflation.
        ViewGroup fragmentView = getRootView();
        if (fragmentView == null) {
            // rootView 为空,不使用缓存
            fragmentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            usingCache = false;
        } else {
            // rootView 不为空,则使用了缓存
            usingCache = true;
        }
        Logger2.errorLegacy("===> M: getHomeData ===>" + getClass().getSimpleName() + " ===> onCreateView create position : " + position + " use cache : " + usingCache);
        return fragmentView;
    }


    @Override
    public void onDestroyView() {
        // Detaches the kept root view from its old container, because a view that still has a
        // parent cannot be added to another one.
        if (getRootView() != null && getRootView().getParent() != null) {
            ((ViewGroup) getRootView().getParent()).removeView(getRootView());
        }
        super.onDestroyView();
    }
}
