/*
 * Unpacks the five-element state built in ItemClickListener.onItemClick and calls onItemClickBody
 * when the item-click advice proceeds.
 */
package com.quavolix.calendar.year_date.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The indices must match the args order there, and Conversions.intValue unboxes the
        // position.
        ItemClickListener.onItemClickBody((ItemClickListener) this.state[0], (BaseQuickAdapter) this.state[1], (View) this.state[2], Conversions.intValue(this.state[3]), (JoinPoint) this.state[4]);
        return null;
    }
}
