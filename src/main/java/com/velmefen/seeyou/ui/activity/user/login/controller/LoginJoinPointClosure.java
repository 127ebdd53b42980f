/*
 * Wraps authorize's call to SocialService.prepare as an around closure, holding that call's
 * arguments in the state array.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginJoinPointClosure extends AroundClosure {
    public LoginJoinPointClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads the arguments from the captured state, not from args, so the indices must match
        // the array that authorize builds.
        return LoginController.prepareAroundBody((LoginController) state[0], (SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
    }
}
