package com.quavolix.pullrefresh.swipemenulistview;

/**
 * Told when a swipe menu button is tapped: the item's position, its menu and the button's index.
 * Returning false closes the menu.
 */
public interface OnSwipeMenuItemClickListener {
    boolean onMenuItemClick(int position, SwipeMenu menu, int index);
}
