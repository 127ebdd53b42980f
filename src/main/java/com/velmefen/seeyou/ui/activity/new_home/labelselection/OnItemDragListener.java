package com.velmefen.seeyou.ui.activity.new_home.labelselection;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a selected label row starts being dragged (an ItemTouchHelper starts the drag).
 */
public interface OnItemDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
