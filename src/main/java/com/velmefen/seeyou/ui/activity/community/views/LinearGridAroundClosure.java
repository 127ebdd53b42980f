package com.velmefen.seeyou.ui.activity.community.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure. run unpacks state as the grid, the view and the join point, calls
 * the grid's click listener, and always returns null.
 */
public class LinearGridAroundClosure extends AroundClosure {
    public LinearGridAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((View.OnClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
