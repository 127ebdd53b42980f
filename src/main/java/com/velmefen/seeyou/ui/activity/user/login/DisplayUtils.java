package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original click body of ReLoginPhoneFragment's redirect listener.
public class DisplayUtils extends AroundClosure {

    public DisplayUtils(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 is the redirect listener, not the fragment; then View and JoinPoint. The
        // void body makes run return null.
        Object[] state = this.state;
        LoginRedirectListener.handleClick(
                (LoginRedirectListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
