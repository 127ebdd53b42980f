/*
 * Carries a boy-option click into the AspectJ around advice. run() unpacks the listener, view and
 * join point from the state array, in that order, and calls
 * BoySelectClickListener.onBoySelectBody, then returns null because the body is void.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BoySelectClickClosure extends AroundClosure {

    public BoySelectClickClosure(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state  = this.state;
        BoySelectClickListener  thisObj  = (BoySelectClickListener)state[0];

        BoySelectClickListener.onBoySelectBody(thisObj, (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
