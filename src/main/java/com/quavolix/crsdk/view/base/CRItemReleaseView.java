/*
 * Abstract base for ad views placed in scrolling lists or pagers, which track their position and
 * visibility so subclasses can react, for example for video autoplay. Two helpers, each built with
 * this view as its owner, receive the list or recycler view, the request config and the window
 * attach and detach events. The helpers are told of an attach only while scroll listening and
 * video autoplay are both enabled. initData passes the request config and the ad's list position
 * to the list helper and finds the parent fragment used for visibility checks. Position changes
 * arrive through the six-argument checkIsScrollOut, which filters out closed ads and hidden
 * fragments before calling the five-argument hook that subclasses override. onResult supplies the
 * name of the currently visible fragment used by that filter.
 */
package com.quavolix.crsdk.view.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.helper.ListViewScrollHelper;
import com.quavolix.crsdk.helper.ViewPagerChangeHelper;

import callback.ResultCallback;

public abstract class CRItemReleaseView extends CRBaseItemView implements ResultCallback {
    protected ViewPagerChangeHelper mViewPageHelper = new ViewPagerChangeHelper(this);
    protected ListViewScrollHelper mListViewHelper = new ListViewScrollHelper(this);
    protected boolean mEnableScrollListener = true;
    protected boolean mEnableVideoAutoPlay = true;

    protected String mCurrentVisibleFragmentName;
    protected Fragment mCurrentParentFragment;
    protected int mCurrentItem;
    protected static final String TAT = "CRItemReleaseView";
    protected int itemPosition;

    /**
     * Application lifecycle callbacks fire for every activity, so each one compares the activity
     * with this view's context and forwards only resume and pause of the hosting activity to the
     * overridable hooks below.
     */
    Application.ActivityLifecycleCallbacks mLifecycleCallBacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (getContext() == activity) {
                CRItemReleaseView.this.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (getContext() == activity) {
                CRItemReleaseView.this.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public CRItemReleaseView(Context context) {
        super(context);
    }

    public CRItemReleaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CRItemReleaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRItemReleaseView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public CRItemReleaseView(Context context, View innserView) {
        super(context, innserView);
    }

    @Override
    public void initData(Params params) {
        super.initData(params);
        // After the superclass runs, the model from params is also stored here and may be null.
        mCRModel = params.mCRModel;
        // Without a request config, the autoplay setting, the fragment lookup and the ad position
        // all keep their previous values.
        if(params.crRequestConfig!=null&& mListViewHelper!=null) {
            setEnableVideoAutoPlay(params.crRequestConfig.isEnableVideoAutoPlay());
            mListViewHelper.setCRRequestConfig(params.crRequestConfig);
            mCurrentParentFragment = findParentFragment(params.crRequestConfig.getFragment());
            // The position is the ordinal minus one, so ordinal 5 gives ad position 4. When params
            // carry no model, the model from params.data is used and is also stored in mCRModel.
            if (isEnableScrollListener()&&isEnableVideoAutoPlay()) {
                if (mCRModel != null) {
                    mListViewHelper.setAdPosition(mCRModel.ordinal - 1);
                } else if (params.data != null) {
                    mCRModel = params.data.getCRModel();
                    mListViewHelper.setAdPosition(params.data.getCRModel().ordinal - 1);
                }
            }
        }
    }

    /**
     * A null fragment counts as a tab fragment, which ends the parent walk below at the top of the
     * hierarchy. Matching is by the class simple name containing one of four fixed strings.
     */
    private boolean isTabFragment(Fragment fragment) {
        if (fragment == null)
            return true;
        return fragment.getClass().getSimpleName().contains("CommunityMainFragment")
                || fragment.getClass().getSimpleName().contains("NewsVideoFeedsFragment")
                || fragment.getClass().getSimpleName().contains("NewsHomeFragment")
                || fragment.getClass().getSimpleName().contains("SmallVideoFragment");
    }

    /**
     * Climbs from the given fragment through its parents while each parent is not a tab fragment,
     * and at the first parent that is one takes it and stops. The result is the nearest ancestor
     * matching isTabFragment, or null when none matches or the input is null. Example: A inside B
     * inside a NewsHomeFragment C gives C, and A with no parent gives null.
     */
    private Fragment findParentFragment(Fragment fragment) {
        Fragment fragmentResult = fragment;
        while (fragmentResult != null) {
            if (fragmentResult.getParentFragment() != null && !isTabFragment(fragmentResult.getParentFragment())) {
                fragmentResult = fragmentResult.getParentFragment();
            } else {
                fragmentResult = fragmentResult.getParentFragment();
                break;
            }
        }
        return fragmentResult;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
    }

    public void disableScrollListener() {
        mEnableScrollListener = false;
    }

    public boolean isEnableScrollListener() {
        return mEnableScrollListener;
    }

    public boolean isEnableVideoAutoPlay() {
        return mEnableVideoAutoPlay;
    }

    public void setEnableVideoAutoPlay(boolean isEnableVideoAutoPlay) {
        mEnableVideoAutoPlay = isEnableVideoAutoPlay;
    }

    public boolean registerActivityLifecycle() {
        return true;
    }

    /**
     * 如果广告item不是itemView的时候，需要重写该方法，默认为itemView
     */
    public ViewGroup getItemView() {
        return mListViewHelper.getItemView();
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
    }

    /**
     * 根据setCurrentItem()设置的CurrentItem来判断是否为当前页面,需重写checkIsScrollOut使用
     */
    public boolean isCurrentBride() {
        return true;
    }

    public ViewGroup getListView() {
        return mListViewHelper.getListView();
    }

    /**
     * 列表头部视图的tag，默认为空
     */
    public String headViewTag() {
        return "";
    }

    public void registerListView(android.widget.ListView listView) {
        if (mListViewHelper != null) {
            mListViewHelper.registerListView(listView);
        }
    }

    public void registerRecyclerView(RecyclerView recyclerView) {
        // Unlike registerListView, this skips the RecyclerView entirely once scroll listening has
        // been disabled.
        if (mListViewHelper == null || !isEnableScrollListener()) {
            return;
        }
        mListViewHelper.registerRecyclerView(recyclerView);
    }

    public void removeObserver() {
        if (mListViewHelper != null) {
            mListViewHelper.removeObserver();
        }
    }

    public boolean observerScrolling() {
        return false;
    }

    public boolean ignoreScrolling() {
        return false;
    }

    /**
     * 列表位置改变且广告未关闭、父页面可见时回调此方法，由子类重写
     *
     * @param isClip_Top 当前view的上面是否有被遮挡
     */
    public void checkIsScrollOut(int l, int t, int r, boolean isClip_Top, int b) {

    }

    public void setOnScreenStrategy() {
        setOnScreenStrategy(null);
    }

    /**
     * A null strategy installs a default that treats the view as on screen whenever any part of it
     * is visible in the window, and offY is ignored. The Rect belongs to the strategy, so each
     * check reuses it.
     */
    public void setOnScreenStrategy(ListViewScrollHelper.OnScreenStrategy onScreenStrategy) {
        if (mListViewHelper != null) {
            if (onScreenStrategy == null)
                mListViewHelper.setOnScreenStrategy(new ListViewScrollHelper.OnScreenStrategy() {
                    final Rect rect = new Rect();

                    @Override
                    public boolean checkOnScreen(View ctx, int offY) {
                        return ctx.getGlobalVisibleRect(rect);
                    }
                });
            else
                mListViewHelper.setOnScreenStrategy(onScreenStrategy);
        }
    }

    /**
     * 列表位置改变时，会回调此方法
     *
     * @param isClip_Top 当前view的上面是否有被遮挡
     */
    public void checkIsScrollOut(int l, int t, int r, boolean isClip_Top, int b, int orientation) {
        // A closed ad removes the list helper's observer and receives onAdClose instead of a
        // position update.
        if (mCRModel != null && mCRModel.isClosed) {
            if (mListViewHelper != null) {
                mListViewHelper.removeObserver();
            }
            onAdClose();
            return;
        }
        // Once onResult has reported a visible fragment name, positions are ignored unless that
        // name equals the parent fragment's class simple name, ignoring case.
        if (mCurrentParentFragment != null && !TextUtils.isEmpty(mCurrentVisibleFragmentName)) {
            if (!mCurrentParentFragment.getClass().getSimpleName().equalsIgnoreCase(mCurrentVisibleFragmentName)) {
                return;
            }
        }
        // Positions are also ignored while the parent fragment is not visible to the user.
        if (mCurrentParentFragment != null && !mCurrentParentFragment.getUserVisibleHint()) {
            return;
        }
        checkIsScrollOut(l, t, r, isClip_Top, orientation);
    }

    /**
     * True when some part of the view is visible on screen, as computed by getGlobalVisibleRect.
     */
    public boolean onScreen(View view) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        boolean isVisibleScreen = view.getGlobalVisibleRect(rect);
        return isVisibleScreen;
    }

    /**
     * view被关闭的回调
     */
    public void onAdClose() {

    }

    public void onActivityPaused(Activity activity) {

    }

    public void onActivityResumed(Activity activity) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The helpers are told of the attach only when scroll listening and autoplay are both
        // enabled. The default on-screen strategy is installed on every attach and replaces any
        // strategy set earlier.
        if (isEnableScrollListener()&&isEnableVideoAutoPlay()) {
            if (mViewPageHelper != null) {
                mViewPageHelper.onAttachedToWindow();
            }
            if (mListViewHelper != null) {
                mListViewHelper.onAttachedToWindow();
            }
        }
        setOnScreenStrategy();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes this view's activity lifecycle callbacks from the application.
        Application application = (Application) getContext().getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(mLifecycleCallBacks);
        if (mViewPageHelper != null) {
            mViewPageHelper.onDetachedFromWindow();
        }
        if (mListViewHelper != null) {
            mListViewHelper.onDetachedFromWindow();
        }
        // Clearing the name stops a stale fragment name from filtering positions after a later
        // reattach; until onResult sends a new one, the fragment-name check is skipped.
        mCurrentVisibleFragmentName = null;
    }

    public void start() {
        if (mListViewHelper != null) {
            mListViewHelper.start();
        }
    }

    public void onPageSelected(int position) {

    }

    @Override
    public void onResult(Object info) {
        // Only String results are taken, as the visible fragment's name; other types are ignored.
        if (info instanceof String) {
            mCurrentVisibleFragmentName = (String) info;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
