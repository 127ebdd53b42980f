/*
 * Extends the list adapter with one footer row after the data rows, so the row count is always the
 * data size plus one. View type 0 is kept for the footer, and each subclass item type is shifted
 * up by one on the way out and back down when holders are created. The footer's state and message
 * are stored here and drawn by ListFooterUtil when the footer is bound, and taps on the footer
 * report the current state to the FooterClickListener.
 */
package com.quavolix.pullrefresh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quavolix.pullrefresh.BaseViewHold.ItemClickListener;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.framework.ui.widgets.ListFooterUtil.ListViewFooterState;

public abstract class BasePtrAdapter<T,H extends BasePtrViewHold> extends BaseAdapter<T,BasePtrViewHold> {

    private RecyclerView.LayoutManager layoutManager;
    private ListViewFooterState footerState = ListViewFooterState.HIDE;
    private String footerMessage;
    protected FooterClickListener footerClickListener;

    public void setFooterState(ListViewFooterState state, String message) {
        // Only a repeated HIDE is skipped; any other call stores the state and redraws the footer,
        // which sits at index getCount(), e.g. 4 with four items.
        if (footerState == state && footerState == ListViewFooterState.HIDE) {
            return;
        }
        footerState = state;
        this.footerMessage = message;
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(getCount());
            }
        });
    }

    protected final void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    protected void setFooterClickListener(FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    /**
     * 获取数据源的条目
     */
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (position >= data.size()) {
            return 0;
        } else {
            // A subclass type of 0 becomes 1 here and 0 again in onCreateViewHolder; getItemType
            // must not return -1, which would map onto the footer type.
            return getItemType(position) + 1;
        }
    }

    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(BasePtrViewHold holder, int position) {
        if(position >= data.size()) {
            ListFooterUtil.getInstance().updateFooterView(holder.itemView, footerState, footerMessage);
        }else {
            // The unchecked cast relies on onCreateItemViewHolder returning holders of type H.
            bindItemViewHolder((H)holder, getItem(position), position);
        }
    }

    @Override
    public BasePtrViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {//底部View
            View footerView = ListFooterUtil.getInstance().inflateFooterView(PtrViewFactory.getLayoutInflater(parent.getContext()), parent, false);
            return new FooterViewHolder(footerView, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (footerClickListener != null) {
                        // footerState is read when tapped, so the listener sees the state in force
                        // at that moment.
                        footerClickListener.onFooterClick(footerState);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        } else {
            BasePtrViewHold hold = onCreateItemViewHolder(parent, viewType - 1);
            return hold;
        }
    }

    protected abstract BasePtrViewHold onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(H hold, T item, int position);
    /**
     * 底部footer类
     */
    private class FooterViewHolder extends BasePtrViewHold {

        public FooterViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            // On a staggered grid the footer is given full span so it runs across every column;
            // setLayoutManager has to be called before the footer holder is made.
            if (layoutManager != null && layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,//这里的layoutParams是ViewHolder里面你布局的实际的LayoutParams，
                        ViewGroup.LayoutParams.WRAP_CONTENT);//根据需要自己进行定制即可。
                params.setFullSpan(true);
                itemView.setLayoutParams(params);
            }
        }
    }

    /**
     * Its callback does nothing by default; subclasses override onFooterClick.
     */
    protected static class FooterClickListener {

        protected void onFooterClick(ListViewFooterState footerState) {

        }
    }
}
