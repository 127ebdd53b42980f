/*
 * Lets around advice proceed with a mask click: run unpacks the stored state and calls the
 * listener's onClick.
 */
package com.quavolix.calendar.reduce.sport;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click handler of MaskClickListener for the around advice.
 */
public class ItemClickClosure extends AroundClosure {

    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 holds the listener and slot 1 the clicked view.
        Object[] state = (Object[]) this.state;
        ((SportHomeBehaviorHelper.MaskClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
