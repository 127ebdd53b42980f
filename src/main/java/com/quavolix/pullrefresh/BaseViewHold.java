/*
 * Wires clicks and long clicks on a row to an ItemClickListener, passing the holder's adapter
 * position; a SwipeItemView gets the listeners through its own setters rather than the plain View
 * ones.
 */
package com.quavolix.pullrefresh;

import android.util.Log;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.pullrefresh.swipemenulistview.SwipeItemView;

public class BaseViewHold extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private ItemClickListener itemListener;

    public BaseViewHold(View itemView, ItemClickListener listener) {
        super(itemView);
        itemListener = listener;
        if(itemView instanceof SwipeItemView){
            ((SwipeItemView) itemView).setPtrOnClickListener(this);
            ((SwipeItemView) itemView).setPtrOnLongClickListener(this);
        }else {
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
    }

    protected <T extends View> T getView(@IdRes int id) {
        // Returns null when no view has that id.
        return itemView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        if (itemListener != null) {
            int position = getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, seen when the holder has been removed or its
            // position is not yet known; the tap is dropped.
            if(position == -1){
                Log.i("BaseViewHold","点击事件异常，getAdapterPosition()方法获取到的position=-1");
                return;
            }

            itemListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemListener != null) {
            int position = getAdapterPosition();
            if(position == -1){
                Log.i("BaseViewHold","长按事件异常，getAdapterPosition()方法获取到的position=-1");
                // Returning false leaves the long click unconsumed; the final true consumes it
                // even when no listener is set.
                return false;
            }

            itemListener.onItemLongClick(v, position);
        }
        return true;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
