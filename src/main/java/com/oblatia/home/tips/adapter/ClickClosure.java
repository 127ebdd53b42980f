/*
 * Carries the listener, clicked view and join point from ItemClickListener.onClick into the
 * around-click aspect; when the aspect proceeds, run unpacks them in that array order and calls
 * ItemClickListener.handleClick.
 */
package com.oblatia.home.tips.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ItemClickListener itemClickListener = (ItemClickListener) this.state[0];
        View view = (View) this.state[1];
        JoinPoint joinPoint = (JoinPoint) this.state[2];
        ItemClickListener.handleClick(itemClickListener, view, joinPoint);
        return null;
    }
}
