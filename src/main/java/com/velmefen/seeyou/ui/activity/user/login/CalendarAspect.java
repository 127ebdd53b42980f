package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original click body of ReLoginThirdFragment's inner listener.
public class CalendarAspect extends AroundClosure {

    public CalendarAspect(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 is the third-party listener, not the fragment; then View and JoinPoint.
        // The void body makes run return null.
        Object[] state = this.state;
        ThirdPartyMoreListener.handleClick(
                (ThirdPartyMoreListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
