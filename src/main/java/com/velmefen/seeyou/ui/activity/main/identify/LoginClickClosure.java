package com.velmefen.seeyou.ui.activity.main.identify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the title-bar login listener, view and join point in state, in that order, and passes
 * them to its handleLoginClick when run.
 */
public class LoginClickClosure extends AroundClosure {
    public LoginClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IntlIdentitySettingActivity$1.handleLoginClick((IntlIdentitySettingActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
