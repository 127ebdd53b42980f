/*
 * Abstract adapter for a CentreRecyclerView that divides the container into sidePadding equal
 * slots. In circular mode it adds sidePadding/2 extra slots before the data and more after it, so
 * edge items can reach the centre. Adapter positions are shifted by sidePadding/2 to get data
 * positions, both for binding and for clicks, before listeners see them. The selection is kept in
 * selectedPosition (a data index) and selectedHolder. Subclasses supply getCount, bindItem and
 * onItemSelected. attachRecyclerView must run before any selection method.
 */
package com.quavolix.calendar.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCentreRecyclerViewAdapter<T, H extends BaseViewHold> extends BaseRecyclerViewAdapter<H> {
    /**
     * Number of item-width slots across the container; it also sets how many padding slots are
     * added.
     */
    protected int sidePadding = 0;
    private int containerWidth = -1;
    private int itemWidth = -1;
    /**
     * Data index of the current selection; -1 means nothing is selected yet.
     */
    protected int selectedPosition = -1;
    protected List<T> items = new ArrayList<>();
    BaseViewHold selectedHolder;
    private CentreRecyclerView recyclerView;

    /**
     * A null list leaves the items unchanged because appendItems also ignores null.
     */
    public void setItems(List<T> list) {
        if (list != null) {
            items.clear();
        }
        appendItems(list);
    }

    /**
     * computeItemWidth only fills itemWidth while it is still 0 or less, so changing the width
     * after that keeps the old item width.
     */
    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
        computeItemWidth();
    }

    public void selectItem(int position) {
        selectAndScroll(position, false);
    }


    /**
     * force repeats the selection even when the position is unchanged. If the holder is not laid
     * out yet, the lookup runs again after 20 ms, and a second miss calls this method again with
     * force, so it retries every 20 ms until the holder appears.
     */
    public void selectAndScroll(int position, boolean force) {
        selectedHolder = null;
        if (selectedPosition != position || force) {
            selectedPosition = position;
            recyclerView.onItemClick(null, position);
            selectedHolder = findHolderAt(selectedPosition);
            if (selectedHolder == null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseCentreRecyclerViewAdapter.this.selectedHolder = BaseCentreRecyclerViewAdapter.this.findHolderAt(selectedPosition);
                        if (selectedHolder != null) {
                            onItemSelected(BaseCentreRecyclerViewAdapter.this.selectedHolder, selectedPosition);
                        } else {
                            selectAndScroll(selectedPosition, true);
                        }

                    }
                }, 20L);
            } else {
                onItemSelected(selectedHolder, selectedPosition);
            }

        }
    }

    public void setSidePadding(int sidePadding) {
        this.sidePadding = sidePadding;
    }

    @Override
    public int getItemCount() {
        // Example: sidePadding 5 and 10 items give 14 slots, adapter 0..13 map to data -2..11, and
        // data 0..9 are real items.
        return this.isCircular() ? this.getCount() + this.sidePadding - 1 : getCount();
    }

    public void appendItems(List<T> list) {
        if (list != null) {
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public CentreRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public int getItemWidth() {
        if (this.itemWidth <= 0) {
            this.computeItemWidth();
        }

        return this.itemWidth;
    }


    private int toDataPosition(int adapterPosition) {
        // Integer division: sidePadding 5 or 4 both give an offset of 2.
        return adapterPosition - sidePadding / 2;
    }

    private BaseViewHold findHolderAt(int position) {
        // Maps a data position to its adapter position, the reverse of toDataPosition.
        RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(position + sidePadding / 2);
        return (BaseViewHold) holder;
    }


    public abstract int getCount();

    public abstract void bindItem(H holder, int position, boolean inRange);

    public abstract void onItemSelected(BaseViewHold holder, int position);


    @Override
    public void onItemClick(View view, int adapterPosition) {
        int dataPosition = this.toDataPosition(adapterPosition);
        // Clicks on padding slots fall outside 0..count-1 and are dropped. Clicking the item that
        // is already selected does not notify listeners again.
        if (dataPosition >= 0 && dataPosition < this.getCount()) {
            if (selectedPosition != dataPosition) {
                this.selectedPosition = dataPosition;
                BaseViewHold holder = (BaseViewHold) this.recyclerView.findViewHolderForAdapterPosition(adapterPosition);
                this.onItemSelected(holder, this.selectedPosition);
                // Listeners receive the data position, not the adapter position.
                super.onItemClick(view, dataPosition);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int adapterPosition) {
        // Uses the same shift as toDataPosition. Long clicks go to listeners whether or not the
        // item is selected.
        int dataPosition = adapterPosition - sidePadding / 2;
        if (dataPosition >= 0 && dataPosition < this.getCount()) {
            super.onItemLongClick(view, dataPosition);
        }

    }

    protected boolean isCircular() {
        // Needs more than two slots and at least one item, so the padding mapping is used only in
        // that case.
        return this.sidePadding > 2 && this.getCount() > 0;
    }

    protected void computeItemWidth() {
        if (itemWidth <= 0) {
            // sidePadding must be non-zero here. The division is integer, so 1080/4 gives 270 and
            // 1000/3 gives 333; the float multiply changes nothing.
            itemWidth = (int) (containerWidth / sidePadding * 1.0F);
        }
    }

    @Override
    public void onBindViewHolder(H hold, int position) {
        // With no data, no holder is bound at all.
        if (this.getCount() <= 0) {
            return;
        }
        if (this.isCircular()) {
            this.adjustItemWidth(hold);
            int dataPosition = this.toDataPosition(position);
            if (dataPosition >= 0 && dataPosition < this.getCount()) {
                bindItem(hold, dataPosition, true);
            } else {
                // Padding slots get a data index below 0 or at count and above, with inRange
                // false, so the subclass can draw them as blanks.
                bindItem(hold, dataPosition, false);
            }
        } else {
            bindItem(hold, position, true);
        }

    }

    /**
     * Without params the item gets itemWidth wide and -1 (MATCH_PARENT) tall. Existing params are
     * reset only when the width differs, which avoids extra layout requests.
     */
    protected void adjustItemWidth(RecyclerView.ViewHolder holder) {
        if (sidePadding <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(itemWidth, -1);
            holder.itemView.setLayoutParams(params);
        } else if (params.width != itemWidth) {
            params.width = itemWidth;
            holder.itemView.setLayoutParams(params);
        }

    }

    /**
     * Takes effect only in circular mode and only when the position changes.
     */
    public void selectHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.isCircular() && selectedPosition != position) {
            selectedPosition = position;
            this.onItemSelected((BaseViewHold) holder, position);
        }
    }

    protected void attachRecyclerView(CentreRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
