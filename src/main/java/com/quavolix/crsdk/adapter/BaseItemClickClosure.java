/*
 * Wraps a stored click as an AspectJ around closure. Running it calls
 * BaseItemClickListener.onClickBody with the listener, view and join point that were saved in the
 * state array.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseItemClickClosure extends AroundClosure {
    public BaseItemClickClosure(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseItemClickListener.onClickBody((BaseItemClickListener)state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
