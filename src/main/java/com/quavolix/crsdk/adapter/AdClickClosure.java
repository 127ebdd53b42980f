/*
 * Around-advice closure that unpacks the listener, view and join point from its state array and
 * runs the ad click body.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdClickClosure extends AroundClosure {
    public AdClickClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        AdClickListener.onClickBody((AdClickListener)state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
