package com.velmefen.seeyou.ui.activity.community.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure. run unpacks state as the grid, the view and the join point, calls
 * LinearGrid.aroundBody, and always returns null.
 */
public class LinearGridAroundClosure extends AroundClosure {
    public LinearGridAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LinearGrid.aroundBody((LinearGrid) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
