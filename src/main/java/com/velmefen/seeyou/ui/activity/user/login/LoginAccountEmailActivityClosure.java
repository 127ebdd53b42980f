package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceeds to LoginAccountFoEmailActivity.onClick from saved state. methodArgs is ignored and
 * the result is always null.
 */
public class LoginAccountEmailActivityClosure extends AroundClosure {
    public LoginAccountEmailActivityClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] methodArgs) {
        Object[] methodStateArgs = this.state;
        // The state order must be {activity, view, joinPoint}, or these casts throw.
        ((LoginAccountFoEmailActivity) methodStateArgs[0]).onClick((View) methodStateArgs[1]);
        return null;
    }
}
