package com.velmefen.seeyou.ui.activity.my.mode;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure for the mode change listener. state holds the listener, the View and the
 * JoinPoint, in that order.
 */
public class ModeSettingPregnancyIClickAspect extends AroundClosure {

    public ModeSettingPregnancyIClickAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on that order. The click handler returns nothing, so run yields null.
        ModeChangeClickListener.handleClick((ModeChangeClickListener) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
