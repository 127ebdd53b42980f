/*
 * Replays a captured click for AspectJ around-advice: run unpacks the state array as activity,
 * clicked view and join point, then calls the activity's onClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IdentifyNewClickClosure extends AroundClosure {
    public IdentifyNewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] endState) {
        Object[] state = this.state;
        Object v = state[0];
        Object temp = state[1];
        Object temp2 = state[2];
        ((IdentifyNewActivity) v).onClick((View) temp);
        return null;  
    }
}
