package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Despite its name, this proceeds to BackClickListener.onClick. methodArgs is ignored and the
 * result is always null.
 */
public class LoginAccountEmailListenerClosure extends AroundClosure {
    public LoginAccountEmailListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] methodArgs) {
        Object[] methodStateArgs = this.state;
        // The state order must be {listener, view, joinPoint}, matching these casts.
        ((BackClickListener) methodStateArgs[0]).onClick((View) methodStateArgs[1]);
        return null;
    }
}
