/*
 * Defers a share-item click body so an around advice can decide when to run it; run unpacks
 * listener, view and join point from the state array in that order, calls
 * ShareItemClickListener.onShareClick and returns null.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareClickClosure extends AroundClosure {
    public ShareClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public  java.lang.Object run(java.lang.Object[] args) throws Throwable {
        Object[] state = this.state;
        ShareItemClickListener listener = (ShareItemClickListener) state[0];
        View v = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
       ShareItemClickListener.onShareClick(listener,v,joinPoint) ;
        return null;
    }
}
