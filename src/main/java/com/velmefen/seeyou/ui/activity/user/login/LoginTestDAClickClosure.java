/*
 * Replays a click on LoginTestDAFragment: state slot 0 holds the fragment and slot 1 the clicked
 * View, onClick is called directly, and run returns null afterwards.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original click body of LoginTestDAFragment.
public class LoginTestDAClickClosure extends AroundClosure {

    public LoginTestDAClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((LoginTestDAFragment) state[0]).onClick((View) state[1]);
        return null;
    }

}
