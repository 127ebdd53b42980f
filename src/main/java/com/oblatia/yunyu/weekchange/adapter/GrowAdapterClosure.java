/*
 * An AspectJ around closure. Its run ignores its own arguments and passes the stored listener,
 * view and join point to HeightAskClickListener.handleClick, then returns null.
 */
package com.oblatia.yunyu.weekchange.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowAdapterClosure extends AroundClosure {
    public GrowAdapterClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyWeekItemGrowAdapter.HeightAskClickListener.handleClick((BabyWeekItemGrowAdapter.HeightAskClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
