/*
 * Carries the listener, clicked view and join point captured in LeftClickListener.onClick. When
 * the click aspect proceeds, run unpacks them in that same order and passes them to
 * LeftClickListener.onLeftClickAdvice, returning null.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.web;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LeftClickClosure extends AroundClosure {
    public LeftClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        LeftClickListener lis = (LeftClickListener) this.state[0];
        View v = (View) this.state[1];
        JoinPoint joinPoint = (JoinPoint) this.state[2];
        LeftClickListener.onLeftClickAdvice(lis, (View) v, (JoinPoint) joinPoint);
        return null;
    }
}
