package com.velmefen.seeyou.ui.activity.main.identifynew;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IdentifyPeriodSettingClickClosure extends AroundClosure {
    public IdentifyPeriodSettingClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] endState) {
        // This expects state as activity, clicked view, then join point; any other order throws
        // ClassCastException at the onClick call.
        Object[] state = this.state;
        Object v = state[0];
        Object temp = state[1];
        Object temp2 = state[2];
        ((IdentifyPeriodSettingActivity) v).onClick((View) temp);
        return null;  
    }
}
