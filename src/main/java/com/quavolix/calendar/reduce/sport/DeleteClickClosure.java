/*
 * Lets around advice proceed with a delete click: run unpacks the stored state and calls
 * deleteItem.
 */
package com.quavolix.calendar.reduce.sport;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the delete click handler of SportGoodsAdapter for the around advice.
 */
public class DeleteClickClosure extends AroundClosure {

    public DeleteClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // Slots follow the array built in onClick (listener, view, join point); run ignores its
        // own args.
        SportGoodsAdapter.ItemDeleteListener.deleteItem((SportGoodsAdapter.ItemDeleteListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
