/*
 * Carries the arguments of an intercepted tab click inside an AspectJ AroundClosure.
 */
package com.velmefen.seeyou.ui.view.tablayout;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class TabClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public TabClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state array holds the aspect instance, the clicked View and the JoinPoint in that
        // order; run unpacks them and passes them to onClickAroundBody, always returning null.
        Object[] state = this.state;
        CommonTabLayout$TabClickAspect.onClickAroundBody((CommonTabLayout$TabClickAspect) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
