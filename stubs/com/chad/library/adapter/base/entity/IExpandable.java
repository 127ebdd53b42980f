// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: IExpandable.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * A row that can show its sub rows under it; BaseQuickAdapter.expand and collapse insert and
 * remove them.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** The depth of the row, 0 for a first-level row. */
    int getLevel();
}
