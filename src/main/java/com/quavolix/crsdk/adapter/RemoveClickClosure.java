/*
 * Around-advice closure that unpacks the listener, view and join point from its state array and
 * runs RemoveClickListener's close-button body.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemoveClickClosure extends AroundClosure {
    public RemoveClickClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        RemoveClickListener.onClickBody((RemoveClickListener)state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
