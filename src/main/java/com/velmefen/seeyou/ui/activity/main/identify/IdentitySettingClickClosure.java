package com.velmefen.seeyou.ui.activity.main.identify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the activity, view and join point in state, in that order, and passes them to
 * IntlIdentitySettingActivity.handleClick when run.
 */
public class IdentitySettingClickClosure extends AroundClosure {
    public IdentitySettingClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IntlIdentitySettingActivity.handleClick((IntlIdentitySettingActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
