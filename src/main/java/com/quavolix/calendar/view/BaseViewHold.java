/*
 * ViewHolder that sets itself as the click and long-click listener of its item view. It passes
 * both events, with the holder's current adapter position, to the ItemClickListener given at
 * construction. A null listener turns both events into no-ops.
 */
package com.quavolix.calendar.view;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import org.aspectj.lang.JoinPoint;

public class BaseViewHold extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private ItemClickListener listener;

    public BaseViewHold(View view, ItemClickListener listener) {
        super(view);
        this.listener = listener;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }


    protected <T extends View> T getView(@IdRes int id) {
        return this.itemView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            // getAdapterPosition() may be -1 while a layout is pending, so receivers must
            // range-check it, as BaseCentreRecyclerViewAdapter does.
            this.listener.onItemClick(view, this.getAdapterPosition());
        }
    }

    /**
     * The click body that BaseViewHoldClickClosure runs; the joinPoint is not read.
     */
    static final void dispatchClick(BaseViewHold holder, View view, JoinPoint joinPoint) {
        if (holder.listener != null) {
            holder.listener.onItemClick(view, holder.getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.listener != null) {
            this.listener.onItemLongClick(view, this.getAdapterPosition());
        }

        // Returning true consumes the long press, so no click follows it.
        return true;
    }

}
