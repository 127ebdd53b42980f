package com.velmefen.seeyou.ui.activity.user.password;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Reads state as (ReloadClickListener, View, JoinPoint) and runs its onClick. The creator must build
 * the array in that order; the result is always null.
 */
public class ViewClickClosure extends AroundClosure {
    public ViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] _AJC_Args) {
        Object[] state = this.state;
        ((ChangePasswordActivity.ReloadClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
