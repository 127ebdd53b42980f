package com.oblatia.message.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A list whose rows open a menu (built by the menu creator) when swiped sideways. Every row the
 * adapter gives is wrapped in a SwipeMenuLayout2 together with its SwipeMenuView; a sideways move
 * goes to the touched row, a vertical one scrolls the list. A click on a menu item reaches the
 * OnMenuItemClickListener with the row's position and the item's index; when it returns false the
 * menu closes.
 */
public class SwipeMenuListView extends ListView {
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    private int maxX = 3;
    private int maxY = 5;
    private float downX;
    private float downY;
    private int touchState;
    private int touchPosition = -1;
    private SwipeMenuLayout2 touchView;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private boolean swipeEnable = true;
    private OnItemViewCreateListener onItemViewCreateListener;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        maxX = dp2px(maxX);
        maxY = dp2px(maxY);
        touchState = TOUCH_STATE_NONE;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /** Told each time a row gets its swipe layout, with the row's position. */
    public void setOnItemViewCreateListener(OnItemViewCreateListener onItemViewCreateListener) {
        this.onItemViewCreateListener = onItemViewCreateListener;
    }

    /** With false, rows no longer open on a swipe and an open menu closes. */
    public void setSwpieEnable(boolean enable) {
        this.swipeEnable = enable;
        if (!enable && touchView != null && touchView.isMenuOpen()) {
            touchView.smoothCloseMenu();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout2) {
                ((SwipeMenuLayout2) child).setSwpieEnable(enable);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable || (ev.getAction() != MotionEvent.ACTION_DOWN && touchView == null)) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int oldPosition = touchPosition;
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_STATE_NONE;
                touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (touchPosition == oldPosition && touchView != null && touchView.isMenuOpen()) {
                    touchState = TOUCH_STATE_X;
                    touchView.onSwipeEvent(ev);
                    return true;
                }
                View view = getChildAt(touchPosition - getFirstVisiblePosition());
                if (touchView != null && touchView.isMenuOpen()) {
                    touchView.smoothCloseMenu();
                    touchView = null;
                    return super.onTouchEvent(ev);
                }
                touchView = view instanceof SwipeMenuLayout2 ? (SwipeMenuLayout2) view : null;
                if (touchView != null) {
                    touchView.onSwipeEvent(ev);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dy = Math.abs(ev.getY() - downY);
                float dx = Math.abs(ev.getX() - downX);
                if (touchState == TOUCH_STATE_X) {
                    if (touchView != null) {
                        touchView.onSwipeEvent(ev);
                    }
                    getSelector().setState(new int[]{0});
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                } else if (touchState == TOUCH_STATE_NONE) {
                    if (dy > maxY) {
                        touchState = TOUCH_STATE_Y;
                    } else if (dx > maxX) {
                        touchState = TOUCH_STATE_X;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_X) {
                    if (touchView != null) {
                        touchView.onSwipeEvent(ev);
                        if (!touchView.isMenuOpen()) {
                            touchPosition = -1;
                            touchView = null;
                        }
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(View view, int position, SwipeMenu menu, int index);
    }

    public interface OnItemViewCreateListener {
        void onItemViewCreate(int position, SwipeMenuLayout2 layout);
    }

    /** Wraps each row of the given adapter with its swipe menu. */
    private class MenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout2 layout;
            if (convertView instanceof SwipeMenuLayout2) {
                layout = (SwipeMenuLayout2) convertView;
                layout.closeMenuImmediately();
                adapter.getView(position, layout.getContentView(), parent);
            } else {
                View contentView = adapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                SwipeMenuView menuView = new SwipeMenuView(menu, SwipeMenuListView.this);
                menuView.setOnSwipeItemClickListener(this);
                layout = new SwipeMenuLayout2(contentView, menuView);
            }
            layout.setPosition(position);
            layout.setSwpieEnable(swipeEnable);
            if (onItemViewCreateListener != null) {
                onItemViewCreateListener.onItemViewCreate(position, layout);
            }
            return layout;
        }

        @Override
        public void onSwipeItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
            boolean handled = onMenuItemClickListener != null
                    && onMenuItemClickListener.onMenuItemClick(view, view.getPosition(), menu, index);
            if (touchView != null && !handled) {
                touchView.smoothCloseMenu();
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
