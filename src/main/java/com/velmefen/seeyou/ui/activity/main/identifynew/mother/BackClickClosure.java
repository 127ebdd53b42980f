/*
 * Wraps a back-button click for the AspectJ runtime: the state array carries the listener, the
 * clicked view and the join point, and run() passes them to BackClickListener.onBackClickBody.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {

    public BackClickClosure(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state  = this.state;
        BackClickListener  thisObj  = (BackClickListener)state[0];

        BackClickListener.onBackClickBody(thisObj, (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
