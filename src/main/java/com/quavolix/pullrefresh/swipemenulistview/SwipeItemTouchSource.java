/*
 * Builds a horizontal row with one clickable cell for each SwipeMenuItem. Each cell holds an
 * optional icon above an optional title, and the cell's view id is the item's index in the menu.
 * SwipeItemView hands itself to this row through setLayout and sets the row's position. A click is
 * forwarded only while that SwipeItemView reports its menu as open.
 */
package com.quavolix.pullrefresh.swipemenulistview;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of buttons behind a swiped item, built from a SwipeMenu. A tap on a button, while the
 * menu is open, is passed on with the item's position and the button's index.
 */
public class SwipeItemTouchSource extends LinearLayout implements View.OnClickListener {

    /**
     * The third argument receives the tapped cell's view id, which is the button's index in the
     * menu.
     */
    public interface OnSwipeItemClickListener {
        void onSwipeItemClick(SwipeItemTouchSource touchSource, SwipeMenu swipeMenu, int itemPosition);
    }

    private final SwipeMenu menu;
    private SwipeItemView layout;
    private OnSwipeItemClickListener onSwipeItemClickListener;
    private int position;

    /**
     * Cells are added in list order, so the child order and the ids 0, 1, 2… both match the items'
     * indices.
     */
    public SwipeItemTouchSource(SwipeMenu menu) {
        super(menu.getContext());
        this.menu = menu;
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), i);
        }
    }

    private void addItem(SwipeMenuItem item, int id) {
        // The cell takes the item's own width and fills the row's height.
        LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        // onClick reads this id back to tell which button was tapped.
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackground(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);
        // A missing icon or an empty title just leaves that part out. An item with neither gives
        // an empty, but still clickable, cell.
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            parent.addView(icon);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            title.setTextColor(item.getTitleColor());
            parent.addView(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped until a SwipeItemView is attached and its menu is fully open, so
        // buttons only partly uncovered during a drag do nothing.
        if (onSwipeItemClickListener != null && layout != null && layout.isMenuOpen()) {
            onSwipeItemClickListener.onSwipeItemClick(this, menu, v.getId());
        }
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onSwipeItemClickListener;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.onSwipeItemClickListener = listener;
    }

    public int getPosition() {
        return position;
    }

    /**
     * SwipeItemView.setPosition calls this, so both always hold the same item position.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public SwipeItemView getLayout() {
        return layout;
    }

    /**
     * The SwipeItemView constructor calls this with itself; onClick asks it whether the menu is
     * open.
     */
    public void setLayout(SwipeItemView layout) {
        this.layout = layout;
    }
}
