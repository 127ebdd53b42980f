/*
 * A pull-to-refresh container for a RecyclerView laid out by a StaggeredGridLayoutManager. It
 * wraps the list in a FrameLayout that takes the remaining weight. It decides whether a pull may
 * start or end from the positions of completely visible items. Both checks cast the layout
 * manager, so any other manager type fails with ClassCastException.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.oblatia.framework.ui.widgets.pulltoview.PullToRefreshAnimationBase;

public abstract class PullToRefreshAnimationAdapterViewFall<T extends RecyclerView> extends PullToRefreshAnimationBase<T> {
    private FrameLayout contentFrame;

    public PullToRefreshAnimationAdapterViewFall(Context context) {
        super(context);
    }

    public PullToRefreshAnimationAdapterViewFall(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshAnimationAdapterViewFall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isFirstItemAtTop() {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) refreshableView.getLayoutManager();
        // The array has room for two spans. The list counts as at the top when the first span's
        // first completely visible position is 0.
        int[] firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPositions(new int[2]);
        if (firstVisibleItem[0] == 0) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isLastItemAtBottom() {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) refreshableView.getLayoutManager();
        int[] lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPositions(new int[2]);
        int count = refreshableView.getAdapter().getItemCount();
        // Ready only when the second span's reported last completely visible position equals the
        // adapter's item count. getAdapter() is dereferenced directly, so an adapter must be set.
        return lastVisibleItem[1] == count;
    }

    @Override
    protected void addRefreshableView(Context context, T view) {
        contentFrame = new FrameLayout(context);
        contentFrame.addView(view,-1,-1);
        // Match-parent width, zero height and weight 1 make the frame fill whatever space this
        // container's other children leave.
        addView(contentFrame, new LinearLayout.LayoutParams(-1,0,1));
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemAtTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemAtBottom();
    }
}
