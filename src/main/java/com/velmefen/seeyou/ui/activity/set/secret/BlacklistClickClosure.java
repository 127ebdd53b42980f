/*
 * Defers the blacklist tap for around advice: run unpacks the stored state as listener, view and
 * join point, calls onBlacklistClick, and returns null.
 */
package com.velmefen.seeyou.ui.activity.set.secret;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlacklistClickClosure extends AroundClosure {

    public BlacklistClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        BlacklistClickListener.onBlacklistClick((BlacklistClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
