/*
 * AspectJ around-closure whose run ignores args, calls IntlCreatePwdFragment.onClick with the view
 * held in state[1], and returns null.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreatePwdClickClosure extends AroundClosure {
    public CreatePwdClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((IntlCreatePwdFragment) state[0]).onClick((View) state[1]);
        return null;
    }
}
