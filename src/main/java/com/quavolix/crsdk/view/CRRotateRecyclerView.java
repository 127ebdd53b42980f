/*
 * A RecyclerView that accepts only a CoverFlowLayoutManger. Each option setter updates one shared
 * builder and installs a freshly built manager. getChildDrawingOrder draws the center child last,
 * so it overlaps its neighbors. dispatchTouchEvent returns false, so the view takes no touches. As
 * an OnFeedsScrollListener, onScroll from an enclosing list turns the view's vertical position
 * into horizontal scrolling, and a fling of that list settles on the center item.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.AbsListView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.listener.OnFeedsScrollListener;
import com.quavolix.crsdk.view.manager.CoverFlowLayoutManger;

public class CRRotateRecyclerView extends RecyclerView implements OnFeedsScrollListener {
    /**
     * Shared by all setters, so options accumulate; each setter rebuilds and replaces the whole
     * layout manager.
     */
    private CoverFlowLayoutManger.Builder mManagerBuilder;
    /**
     * Multiplier on the manager's interval distance in onScroll; defaults to 1.
     */
    private int count = 1;
    /**
     * Offset from the previous onScroll; 0 means no baseline has been taken yet.
     */
    float lastDx = 0;

    public CRRotateRecyclerView(Context context) {
        super(context);
        init();
    }

    public CRRotateRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CRRotateRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void createManageBuilder() {
        if (mManagerBuilder == null) {
            mManagerBuilder = new CoverFlowLayoutManger.Builder();
        }
    }

    private void init() {
        createManageBuilder();
        setLayoutManager(mManagerBuilder.build());
        //开启重新绘制，以让设置的子View顺序生效
        setChildrenDrawingOrderEnabled(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 自己实现子view的排序
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The center index is counted relative to the first visible item. With 5 children and
        // center 2, steps 0 to 4 return children 0, 1, 4, 3, 2, so the center child is drawn last
        // and on top.
        int centerPosition = getCoverFlowLayout().getCenterPosition() - getCoverFlowLayout().getFirstVisiblePosition();
        // Clamped into the range 0 to childCount.
        centerPosition = centerPosition < 0 ? 0 : centerPosition > childCount ? childCount : centerPosition;
        int order;
        if (i == centerPosition) {
            //最大的一个为最中间的元素
            order = childCount - 1;
        } else {
            if (i > centerPosition) {
                //大于中间位置，让children逆序排列
                order = childCount + centerPosition - 1 - i;
            } else {
                //小于中间位置，顺序排列
                order = i;
            }
        }
        return order;
    }

    public CoverFlowLayoutManger getCoverFlowLayout() {
        return (CoverFlowLayoutManger) getLayoutManager();
    }

    public int getSelectedPos() {
        return getCoverFlowLayout().getSelectedPos();
    }


    /**
     * 设置alpha item
     */
    public void setAlphaItem(boolean has) {
        // The same pattern appears in every setter below: create the builder if needed, set one
        // option, then rebuild the manager.
        createManageBuilder();
        mManagerBuilder.setAlphaItem(has);
        setLayoutManager(mManagerBuilder.build());
    }

    /**
     * 是否平整效果
     */
    public void setFlatFlow(boolean flat) {
        createManageBuilder();
        mManagerBuilder.setFlat(flat);
        setLayoutManager(mManagerBuilder.build());

    }

    /**
     * 设置图片置灰
     */
    public void setGreyItem(boolean greyItem) {
        createManageBuilder();
        mManagerBuilder.setGreyItem(greyItem);
        setLayoutManager(mManagerBuilder.build());
    }

    /**
     * 设置间隔距离系数
     */
    public void setIntervalRatio(float intervalRatio) {
        createManageBuilder();
        mManagerBuilder.setIntervalRatio(intervalRatio);
        setLayoutManager(mManagerBuilder.build());
    }

    public void setIdItem(int id) {
        createManageBuilder();
        mManagerBuilder.setTargetId(id);
        setLayoutManager(mManagerBuilder.build());
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Any other manager, including null, throws IllegalArgumentException.
        if (layout instanceof CoverFlowLayoutManger) {
            super.setLayoutManager(layout);
        } else {
            throw new IllegalArgumentException("The layout manager must be CoverFlowLayoutManger");
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super is never called, so neither this view nor its children receive touch events.
        return false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return;
        }
        // Screen height is the divisor in the offset formula below.
        int height = manager.getDefaultDisplay().getHeight();

        int[] outLocation = new int[2];
        getLocationInWindow(outLocation);
        // The view's vertical center in window coordinates drives the horizontal offset.
        int centerY = outLocation[1] + (getHeight() / 2);

        CoverFlowLayoutManger manager2 = getCoverFlowLayout();
        float intervalDistance = (manager2.getIntervalDistance() * count);

        // Example: interval 200, count 1, height 2000 and centerY 800 give 200/2000*800*2.5 = 200.
        // A later centerY of 780 gives 195, so scrollBy(5, 0) runs. A negative result, when the
        // center is above the window top, is ignored.
        float dx = (intervalDistance * 1.0f / height) * centerY * 2.5f;
        if (dx < 0) {
            return;
        }
        // The first usable reading only sets the baseline.
        if (lastDx == 0) {
            lastDx = dx;
            return;
        }
        // A jump of more than a quarter interval resets the baseline without scrolling, which
        // avoids sudden large moves.
        if (Math.abs(dx - lastDx) > manager2.getIntervalDistance() / 4.0f) {
            lastDx = dx;
            return;
        }
        scrollBy(-(int) (dx - lastDx), 0);
        lastDx = dx;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling of the outer list smooth-scrolls to the manager's current center position.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            smoothScrollToPosition(getCoverFlowLayout().getCenterPosition());
        }
    }
}
