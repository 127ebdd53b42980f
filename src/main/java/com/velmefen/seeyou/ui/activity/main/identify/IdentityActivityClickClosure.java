/*
 * AspectJ around-closure: run ignores its args and unpacks the stored state as listener, view,
 * join point in that order, then calls LoginClickListener.openLoginPage and returns null.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IdentityActivityClickClosure extends AroundClosure {
    public IdentityActivityClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state=this.state;
        LoginClickListener.openLoginPage((LoginClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
