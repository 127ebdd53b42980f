/*
 * A pull-to-refresh container around a VerticalViewPager2Ext. Its pull readiness depends on a page
 * index that the owner must keep current through setCurrentPosition, since nothing here listens
 * for page changes. A pull may start on page 0 and end on the adapter's last page. The pager gets
 * the android.R.id.list id, and no header view is created.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.model.VerticalViewPager2Ext;
import com.oblatia.framework.ui.widgets.pulltoview.PullToRefreshAnimationBase;

public class PullToRefreshAnimationVerticalViewPager extends PullToRefreshAnimationBase<VerticalViewPager2Ext> {
    /**
     * Defaults to 0, so a pull from the start is allowed until the owner reports another page.
     */
    private int currentPosition;
    private FrameLayout contentFrame;
    public PullToRefreshAnimationVerticalViewPager(Context context) {
        super(context);
    }

    @Override
    protected void addRefreshableView(Context context, VerticalViewPager2Ext viewPager) {
        contentFrame = new FrameLayout(context);
        contentFrame.addView(viewPager,-1,-1);
        addView(contentFrame,new LinearLayout.LayoutParams(-1,0,1));
    }

    @Override
    protected VerticalViewPager2Ext createRefreshableView(Context context, AttributeSet attrs) {
        VerticalViewPager2Ext viewPager = new VerticalViewPager2Ext(context);
        viewPager.setId(android.R.id.list);
        return viewPager;
    }

    @Override
    protected View createHeaderView(Context context) {
        return null;
    }

    public PullToRefreshAnimationVerticalViewPager(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshAnimationVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return currentPosition == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Example: with 5 pages the pager is ready at position 4. getAdapter() is dereferenced
        // directly, so an adapter must be set first.
        return currentPosition == refreshableView.getAdapter().getCount() - 1;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
