/*
 * Saved-state AspectJ closure that proceeds to LeftIconClickListener.handleClick, with slot 0 as
 * the listener, slot 1 as the View and slot 2 as the JoinPoint. methodArgs is ignored and the
 * result is null.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LeftIconClickClosure extends AroundClosure {
    public LeftIconClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] methodArgs) {
        Object[] methodStateArgs = this.state;
        LeftIconClickListener.handleClick((LeftIconClickListener) methodStateArgs[0], (View) methodStateArgs[1], (JoinPoint) methodStateArgs[2]);
        return null;
    }
}
