/*
 * Wraps a stored click as an AspectJ around closure. Running it calls
 * LayerItemClickListener.onClickBody with the listener, view and join point that were saved in the
 * state array.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LayerItemClickClosure extends AroundClosure {
    public LayerItemClickClosure(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        LayerItemClickListener.onClickBody((LayerItemClickListener)state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
