/*
 * Around-closure whose run calls ClearClickListener.clearText with the stored listener, view and
 * join point, ignoring run's arguments and returning null.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearClickClosure extends AroundClosure {
    public ClearClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClearClickListener.clearText((ClearClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
