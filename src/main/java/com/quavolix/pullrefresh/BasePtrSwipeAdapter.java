/*
 * Wraps each item view in a SwipeItemView that carries a swipe menu. Subclasses supply the inner
 * view, the holder and the menu contents; taps on a menu entry come back through the touch source
 * and go on to the registered OnSwipeMenuItemClickListener.
 */
package com.quavolix.pullrefresh;

import android.view.View;
import android.view.ViewGroup;

import com.quavolix.pullrefresh.swipemenulistview.OnSwipeMenuItemClickListener;
import com.quavolix.pullrefresh.swipemenulistview.SwipeItemTouchSource;
import com.quavolix.pullrefresh.swipemenulistview.SwipeItemView;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenu;

public abstract class BasePtrSwipeAdapter<T,H extends BasePtrViewHold> extends BasePtrAdapter<T, H>  implements SwipeItemTouchSource.OnSwipeItemClickListener {

    /**
     * 需要自己实现SwipeItem内部的布局
     */
    public abstract View createItemView(ViewGroup parent, int itemViewType);

    /**
     * 实现createItemView之后会调用的方法,用于返回一个BasePtrViewHold
     */
    public abstract BasePtrViewHold createItemViewHolder(View itemView, int viewType);

    /**
     * 创建侧滑菜单
     */
    public abstract void createSwipeMenu(SwipeMenu menu, int position);

    @Override
    protected BasePtrViewHold onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = createItemView(parent, viewType);
        SwipeMenu swipeMenu = new SwipeMenu(parent.getContext());
        swipeMenu.setViewType(viewType);
        // The menu is built once per holder and given the view type, not the adapter position, so
        // menus can differ only by type.
        createSwipeMenu(swipeMenu, viewType);

        SwipeItemTouchSource touchSource = new SwipeItemTouchSource(swipeMenu);
        touchSource.setOnSwipeItemClickListener(this);

        // The parent must be a PtrRecyclerView, since the swipe view takes its open and close
        // interpolators from it.
        PtrRecyclerView ptrRecyclerView = (PtrRecyclerView)parent;
        SwipeItemView swipeItemView = new SwipeItemView(itemView,touchSource,
                                        ptrRecyclerView.getCloseInterpolator(),
                                        ptrRecyclerView.getOpenInterpolator());
        BasePtrViewHold viewHold = createItemViewHolder(swipeItemView,viewType);
        return viewHold;
    }

    @Override
    protected void bindItemViewHolder(H hold, T item, int position) {
        View itemView = hold.itemView;
        // Subclasses overriding this need to call it so the swipe view is linked to its holder.
        if(itemView instanceof SwipeItemView){
            ((SwipeItemView) itemView).setViewHold(hold);
        }
    }

    private OnSwipeMenuItemClickListener swipeMenuListener;

    protected void setSwipeMenuListener(OnSwipeMenuItemClickListener swipeMenuListener) {
        this.swipeMenuListener = swipeMenuListener;
    }

    @Override
    public void onSwipeItemClick(SwipeItemTouchSource touchSource, SwipeMenu swipeMenu, int itemPosition) {
        if(this.swipeMenuListener != null){
            // The row position comes from the touch source; the menu and itemPosition are passed
            // on as received.
            this.swipeMenuListener.onMenuItemClick(touchSource.getPosition(),swipeMenu,itemPosition);
        }
    }
}
