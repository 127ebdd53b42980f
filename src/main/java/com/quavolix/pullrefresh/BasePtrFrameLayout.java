/*
 * Base pull-to-refresh container that acts as its own PtrHandler: each constructor installs a
 * PullRefreshHeadView as header and UI handler, refresh is allowed only when not switched off and
 * the content can be pulled down, and the start of a refresh is passed to the OnPullLoadListener.
 * It also holds the load-more switch, in-progress flag and threshold that subclasses read while
 * scrolling.
 */
package com.quavolix.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.quavolix.pullrefresh.lib.PtrHandler;
import com.quavolix.pullrefresh.lib.PtrHandlerHelper;

public abstract class BasePtrFrameLayout extends PtrFrameLayout implements
        PtrHandler {

    protected boolean closeLoadMore;
    private boolean closeRefresh;
    protected PullRefreshHeadView headView;
    protected boolean isLoadingMore;
    protected OnPullLoadListener onPullLoadListener;
    /**
     * Number of rows left below the last visible one at or under which subclasses start loading
     * more.
     */
    protected int lastItemLoadingThreshold = 3;//默认还有3条的时候就加载更多

    public BasePtrFrameLayout(Context context) {
        super(context);
        initHeadView();
    }

    public BasePtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeadView();
    }

    public BasePtrFrameLayout(Context context, AttributeSet attrs, int flags) {
        super(context, attrs, flags);
        initHeadView();
    }

    private void initHeadView() {
        headView = new PullRefreshHeadView(getContext());
        setHeaderView(headView);
        addPtrUIHandler(headView);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                     View header) {
        if (closeRefresh) {
            return false;
        }
        return PtrHandlerHelper.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (onPullLoadListener != null) {
            onPullLoadListener.onRefresh(frame);
        }
    }

    public void setCloseLoadMore(boolean closeLoadMore) {
        this.closeLoadMore = closeLoadMore;
    }

    public void setCloseRefresh(boolean closeRefresh) {
        this.closeRefresh = closeRefresh;
    }

    /**
     * 设置到多少条的时候就要加载更多，默认为3
     */
    public void setInLastItemLoading(int lastItemPos) {
        // Values below 1 are raised to 1, e.g. 0 becomes 1, while 5 stays 5.
        if(lastItemPos<=1){
            lastItemPos = 1;
        }
        this.lastItemLoadingThreshold = lastItemPos;
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        // object must not be null, since its class name is read before it is handed on.
        Log.e("TGA",object.getClass().getName());
        this.headView.setLastUpdateTimeRelateObject(object);
    }

    public void setOnPullLoadListener(OnPullLoadListener onPullLoadListener) {
        this.onPullLoadListener = onPullLoadListener;
    }



    public interface OnPullLoadListener {
        void onRefresh(PtrFrameLayout frame);

        void onLoadMore();
    }

}
