/*
 * Lets the click advice run PhotoTimeAxisItemClickListener.onClickBody with the listener, view and
 * join point held in state.
 */
package com.quavolix.calendar.activity.pregnant.photo.adapter;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoTimeAxisItemClickClosure extends AroundClosure {
    public PhotoTimeAxisItemClickClosure(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts require exactly this order of entries in state.
        PhotoTimeAxisItemClickListener.onClickBody((PhotoTimeAxisItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
