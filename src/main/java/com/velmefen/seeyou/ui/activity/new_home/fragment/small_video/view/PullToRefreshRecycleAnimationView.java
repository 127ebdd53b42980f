/*
 * A concrete staggered-grid pull-to-refresh list. It creates a plain RecyclerView from the given
 * attributes, creates no header view, and keeps scrolling allowed while refreshing. It also
 * catches exceptions raised while restoring saved state. A StaggeredGridLayoutManager must be set,
 * because the parent class's readiness checks cast to it.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PullToRefreshRecycleAnimationView extends PullToRefreshAnimationAdapterViewFall<RecyclerView> {

    public PullToRefreshRecycleAnimationView(Context context) {
        super(context);
        this.setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshRecycleAnimationView(Context context, int mode) {
        super(context, mode);
        this.setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshRecycleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDisableScrollingWhileRefreshing(false);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context,attrs);
    }
    @Override
    protected View createHeaderView(Context context) {
        return null;
    }

    //防止crash
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            // If restoring fails, the stack trace is printed and the view stays in whatever state
            // the superclass reached, with no exception propagated.
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
