/*
 * Tracks whether an ad container inside a ListView or RecyclerView is on screen and reports each
 * change through the container's checkIsScrollOut, with the visible range, ad position, an
 * in-screen flag, a status and a visibility percentage. It finds the list by walking up from the
 * container to the first ListView or RecyclerView ancestor. It keeps the child just below that
 * ancestor as the item view, builds a matching position getter and registers itself as a scroll
 * listener keyed by adPosition and the request config. Scroll callbacks map to statuses 1 (start),
 * 2 (finish) and 3 (during scroll). When the getter or container carries a tag, an
 * OnScreenStrategy decides visibility. Otherwise adPosition is compared with the header-adjusted
 * first and last visible positions.
 */
package com.quavolix.crsdk.helper;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.scroll.ItemsPositionGetter;
import com.quavolix.crsdk.scroll.ListViewItemPositionGetter;
import com.quavolix.crsdk.scroll.RecyclerViewItemPositionGetter;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.view.base.CRItemReleaseView;

/**
 * 主要处理 listview / recyclerView 中广告 item 的可见性
 */
public class ListViewScrollHelper implements OnListViewStatusListener {
    protected static final String TAG = "ListViewScrollHelper";
    /**
     * This is the direct child of the list that contains the ad container, or the container itself
     * when it is the row. Visibility percentages are measured on it.
     */
    protected ViewGroup mItemView ;
    protected ListView mListView;
    protected RecyclerView mRecyclerView;
    protected ItemsPositionGetter mItemsPositionGetter;
    /**
     * The value stays -1 until setAdPosition runs, and onScrollChanged skips the position
     * comparison while it is negative.
     */
    protected int adPosition = -1;
    /**
     * getVisibilityPercents reuses this rect and overwrites it on every call instead of allocating
     * one.
     */
    protected final Rect mCurrentViewRect = new Rect();
    protected CRItemReleaseView mAdItemReleaseView; // 广告容器的引用
    protected CRRequestConfig mCRRequestConfig;
    protected OnScreenStrategy mOnScreenStrategy;

    public ListViewScrollHelper(CRItemReleaseView adItemReleaseView) {
        this.mAdItemReleaseView = adItemReleaseView;
    }

    public void setOnScreenStrategy(OnScreenStrategy onScreenStrategy){
        mOnScreenStrategy = onScreenStrategy;
    }

    /**
     * The walk starts at the container and climbs one parent per loop. It stops at the first
     * ListView or RecyclerView parent, and pItem at that point is the row. Fields from an earlier
     * successful walk are kept if this walk finds nothing.
     */
    protected void findListView() {
        if (mAdItemReleaseView == null)
            return;
        CRLogUtils.e(TAG, "find mAdItemReleaseView " + mAdItemReleaseView.toString());
        ViewGroup pItem = mAdItemReleaseView;
        while (pItem != null) {
            ViewParent view = pItem.getParent();
            if (view instanceof ViewGroup) {
                if (view instanceof ListView) {
                    this.mItemView = pItem;
                    this.mListView = (ListView) view;
                    mItemsPositionGetter = new ListViewItemPositionGetter(mListView);
                    CRLogUtils.e(TAG, "find mListView " + mListView.toString());
                    break;
                } else if (view instanceof RecyclerView) {
                    this.mItemView = pItem;
                    this.mRecyclerView = (RecyclerView) view;
                    mItemsPositionGetter = new RecyclerViewItemPositionGetter(mRecyclerView);
                    CRLogUtils.e(TAG, "find mRecyclerView " + mRecyclerView.toString());
                    break;
                } else {
                    // The parent is an ordinary ViewGroup, so the walk climbs one level and checks
                    // its parent next.
                    pItem = (ViewGroup) view;
                }
            } else {
                // The parent is null or not a ViewGroup, as for a detached view or the top of the
                // hierarchy, so no list is found.
                break;
            }
        }
    }

    /**
     * A ListView is preferred when both are set, and the result is null before any list is found.
     */
    public ViewGroup getListView() {
        if (mListView != null) {
            return mListView;
        }
        return mRecyclerView;
    }

    public ViewGroup getItemView(){
        return mItemView;
    }

    /**
     * Without an item view or a strategy nothing is reported. Otherwise the strategy's answer
     * becomes the in-screen flag, and visibility is always measured on mItemView.
     */
    private void checkOnScreen(int startPosition, int endPosition, int status) {
        if(mItemView == null){
            return;
        }
        if(mOnScreenStrategy == null){
            return;
        }
        if (mOnScreenStrategy.checkOnScreen(mItemView,adPosition)) {
            mAdItemReleaseView.checkIsScrollOut(startPosition, endPosition, adPosition, true, status, getVisibilityPercents(mItemView));
        } else {
            mAdItemReleaseView.checkIsScrollOut(startPosition, endPosition, adPosition, false, status, getVisibilityPercents(mItemView));
        }

    }

    private boolean viewIsPartiallyHiddenBottom(int height) {
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;
    }

    /**
     * Example: height 200 with the visible rect starting at top 50 gives (200-50)*100/200 = 75. A
     * visible bottom of 120 gives 120*100/200 = 60. Integer division truncates, and a null or
     * unclipped view gives 100.
     */
    public int getVisibilityPercents(final View view) {
        int percents = 100;
        if (view == null) {
            return percents;
        }
        view.getLocalVisibleRect(mCurrentViewRect);

        final int height = view.getHeight();

        // In local coordinates a positive top means rows above the list edge are cut off, and this
        // case is checked before the bottom case.
        if (viewIsPartiallyHiddenTop()) {
            // view is partially hidden behind the top edge
            percents = (height - mCurrentViewRect.top) * 100 / height;
        } else if (viewIsPartiallyHiddenBottom(height)) {
            percents = mCurrentViewRect.bottom * 100 / height;
        }

        return percents;
    }

    private void setScrollListener() {
        if (mItemsPositionGetter != null) {
            mItemsPositionGetter.addOnScrollListener(adPosition, this, mCRRequestConfig);
        }
    }

    /**
     * If the list is already known, the listener is registered again under the new position. For a
     * tagged getter this happens only when the strategy says the item is on screen, and a null
     * strategy registers nothing. Otherwise it tries to find the list first.
     */
    public void setAdPosition(int position) {
        this.adPosition = position;
        if (mItemsPositionGetter != null && mItemView != null) {
            CRLogUtils.e(TAG, ".....1..>setAdPosition....." + position);
            if(!TextUtils.isEmpty(mItemsPositionGetter.getTag())) {
                if(mOnScreenStrategy == null){
                    return;
                }
                if (mOnScreenStrategy.checkOnScreen(mItemView,adPosition)) {
                    CRLogUtils.e(TAG, "....2...>setAdPosition....." + position);
                    mItemsPositionGetter.addOnScrollListener(adPosition, this, mCRRequestConfig);
                }
            }else{
                CRLogUtils.e(TAG, "....3...>setAdPosition....." + position);
                mItemsPositionGetter.addOnScrollListener(adPosition, this, mCRRequestConfig);
            }
        } else {
            CRLogUtils.e(TAG, ".....4..>setAdPosition....." + position);
            findListView();
            setScrollListener();
        }
    }


    /**
     * The whole lookup and registration is skipped when the container ignores scrolling.
     */
    public void onAttachedToWindow() {
        CRLogUtils.e(TAG, ".....>onAttachedToWindow.....>" + adPosition);
        if (mAdItemReleaseView.ignoreScrolling()) {
            return;
        }
        findListView();
        setScrollListener();
    }

    public void onDetachedFromWindow() {
        if (mAdItemReleaseView.ignoreScrolling()) {
            return;
        }
        CRLogUtils.e(TAG, "........onDetachedFromWindow.........>>" + adPosition);
        // 如果是滑出去的，这个广告标识结束
        if (mItemsPositionGetter != null) {
            // Both positions are read before the listener is removed at the end of this method.
            int firstVisibleItem = mItemsPositionGetter.getFirstVisiblePosition();
            int lastVisibleItem = mItemsPositionGetter.getLastVisiblePosition();

            String moduleId = mItemsPositionGetter.getTag();
            String headTag = mAdItemReleaseView.headViewTag();
            if (TextUtils.isEmpty(moduleId) && TextUtils.isEmpty(headTag)) {
                int offset = 0;
                // Header rows shift adapter positions. For example, 2 headers and a first visible
                // row of 5 give 3, which is on the same scale as adPosition.
                if (mListView != null) {
                    offset = mListView.getHeaderViewsCount();
                    firstVisibleItem -= offset;
                    lastVisibleItem -= offset;
                }
                // A scroll-out is reported with status 2 only when the ad lies outside the visible
                // range. A detach while still in range reports nothing.
                if (adPosition < firstVisibleItem || adPosition > lastVisibleItem) {
                    CRLogUtils.e(TAG, ".......>onDetachedFromWindow...2.." + adPosition);
                    mAdItemReleaseView.checkIsScrollOut(firstVisibleItem, lastVisibleItem, adPosition, false, 2, getVisibilityPercents(mItemView));
                }
            } else {
                if(mOnScreenStrategy != null){
                    if(mItemView == null) {
                        // 对于未加入到ItemView里面的广告，直接用广告容器判断是否在屏幕内
                        if (!mOnScreenStrategy.checkOnScreen(mAdItemReleaseView, adPosition)) {
                            CRLogUtils.e(TAG, ".......>onDetachedFromWindow...1.." + adPosition);
                            mAdItemReleaseView.checkIsScrollOut(firstVisibleItem, lastVisibleItem, adPosition, false, 2, getVisibilityPercents(mItemView));
                        }
                    }else{
                        if (!mOnScreenStrategy.checkOnScreen(mItemView, adPosition)) {
                            CRLogUtils.e(TAG, ".......>onDetachedFromWindow...1.." + adPosition);
                            mAdItemReleaseView.checkIsScrollOut(firstVisibleItem, lastVisibleItem, adPosition, false, 2, getVisibilityPercents(mItemView));
                        }
                    }
                }
            }
            // The listener is removed whenever a getter exists, whether or not a scroll-out was
            // reported.
            mItemsPositionGetter.removeOnScrollListener(adPosition, this, mCRRequestConfig);
        }
    }

    public void setCRRequestConfig(CRRequestConfig cRRequestConfig) {
        this.mCRRequestConfig = cRRequestConfig;
    }

    /**
     * This runs only for the current container while scrolling is observed. It only locates the
     * list and does not register a listener.
     */
    public void start() {
        if (!mAdItemReleaseView.isCurrentBride())
            return;
        if (mAdItemReleaseView.ignoreScrolling()) {
            return;
        }
        if (mItemView == null) {
            findListView();
        }
    }

    public void onScrollChanged(int status) {
        if (!mAdItemReleaseView.isEnableVideoAutoPlay())
            return;
        if (!mAdItemReleaseView.isEnableScrollListener())
            return;
        // Reporting is skipped while the row is hidden. The list lookup and listener registration
        // run again only when the row or getter is missing.
        if (mAdItemReleaseView.ignoreScrolling() || mItemView == null || mItemsPositionGetter == null ||
                mItemView.getVisibility() == View.GONE || !mItemView.isShown()) {
            // 保护机制，如果有出现异常，重新设置监听
            if (mItemView == null || mItemsPositionGetter == null) {
                findListView();
                setScrollListener();
            }
            return;
        }
        int firstVisibleItem = mItemsPositionGetter.getFirstVisiblePosition();
        int lastVisibleItem = mItemsPositionGetter.getLastVisiblePosition();
        if (mListView != null) {
            int offset = mListView.getHeaderViewsCount();
            firstVisibleItem -= offset;
            lastVisibleItem -= offset;
        } else if (mRecyclerView != null) {
            // Header offsets are known only for BaseQuickAdapter, so other adapters use raw
            // positions.
            if(mRecyclerView.getAdapter() instanceof BaseQuickAdapter) {
                int offset = ((BaseQuickAdapter) mRecyclerView.getAdapter()).getHeaderLayoutCount();
                firstVisibleItem -= offset;
                lastVisibleItem -= offset;
            }
        }
        // If either tag is non-empty, the strategy decides visibility and the position range is
        // not used.
        if (!TextUtils.isEmpty(mItemsPositionGetter.getTag()) || !TextUtils.isEmpty(mAdItemReleaseView.headViewTag())) {
            checkOnScreen(firstVisibleItem, lastVisibleItem, status);
            return;
        }
        if (adPosition < 0) {
            return;
        }
        // Example: a visible range of 3 to 7 with adPosition 8 reports false, and adPosition 5
        // reports true.
        if (adPosition < firstVisibleItem || adPosition > lastVisibleItem) {
            mAdItemReleaseView.checkIsScrollOut(firstVisibleItem, lastVisibleItem, adPosition, false, status, getVisibilityPercents(mItemView));
        } else {
            mAdItemReleaseView.checkIsScrollOut(firstVisibleItem, lastVisibleItem, adPosition, true, status, getVisibilityPercents(mItemView));
        }
    }

    @Override
    public void onScrollStart() {
        onScrollChanged(1);
    }

    @Override
    public void onScrollFinish() {
        onScrollChanged(2);
    }

    @Override
    public void onScrolling() {
        // Status 3 is sent only when the container asks to observe scrolling, while start and
        // finish are always forwarded.
        if(mAdItemReleaseView == null){
            return;
        }
        if(mAdItemReleaseView.observerScrolling()) {
            onScrollChanged(3);
        }
    }

    public void removeObserver() {
        if (mItemsPositionGetter != null) {
            mItemsPositionGetter.removeOnScrollListener(adPosition, this,mCRRequestConfig);
        }
    }

    /**
     * The getter built here is replaced if findListView reaches a list from the container. If the
     * walk finds nothing, this getter stays and mItemView may remain null.
     */
    public void registerListView(ListView listView) {
        this.mListView = listView;
        if (mListView != null) {
            mItemsPositionGetter = new ListViewItemPositionGetter(mListView);
            findListView();
            setScrollListener();
        }
    }

    /**
     * Works the same way as registerListView, but for a RecyclerView.
     */
    public void registerRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        if (mRecyclerView != null) {
            mItemsPositionGetter = new RecyclerViewItemPositionGetter(mRecyclerView);
            findListView();
            setScrollListener();
        }

    }

    /**
     * Decides whether the given view counts as on screen for the ad at the given position. It is
     * used only when a tag is present.
     */
    public interface OnScreenStrategy{
        boolean checkOnScreen(View view,int position);
    }
}
