/*
 * Replays a deferred click for AspectJ around advice: run ignores its arguments and calls onClick
 * on the stored BaobaojiEntryView with the stored view.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaobaojiEntryViewClickClosure extends AroundClosure {

    public BaobaojiEntryViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((BaobaojiEntryView) state[0]).onClick((View) state[1]);
        return null;
    }

}
