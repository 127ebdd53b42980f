/*
 * Closure given to AspectJFix.aroundClick by BindCmccActivity.onClick. run ignores its args, calls
 * _boostWeave with the activity, view and join point from state slots 0 to 2, and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindCmccClickClosure extends AroundClosure {
    public BindCmccClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BindCmccActivity._boostWeave((BindCmccActivity) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
