/*
 * Carries a click captured in IdentifyIndicatorItemClickListener.onClick through AspectJ
 * around-advice. run unpacks listener, view and join point from the state array in that order,
 * forwards them to handleItemClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.adpater;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IdentifyIndicatorItemClickClosure extends AroundClosure {
    public IdentifyIndicatorItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] endState) {
        Object[] state = this.state;
        Object v = state[0];
        Object temp = state[1];
        Object temp2 = state[2];
        IdentifyIndicatorItemClickListener.handleItemClick((IdentifyIndicatorItemClickListener) v, (View) temp, (JoinPoint)temp2);
        return null;  
    }
}
