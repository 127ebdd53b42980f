/*
 * Stores a listener, the clicked View and a JoinPoint as AspectJ closure state, and run replays
 * performAction with them and returns null.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DynamicDetailActionClosure extends AroundClosure {
    public DynamicDetailActionClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The values come from the constructor's state array, not from run's args parameter, so
        // the array must hold these three types in this order.
        DynamicDetailActivity$ActionClickListener.performAction((DynamicDetailActivity$ActionClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
