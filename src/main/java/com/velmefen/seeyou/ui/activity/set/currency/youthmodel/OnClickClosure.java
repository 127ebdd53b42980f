/*
 * Carries the listener, the clicked view and the join point in its state array and, when run,
 * passes them to YouthSwitchClickListener._ajc_around and returns null; the array order must match
 * what onClick builds.
 */
package com.velmefen.seeyou.ui.activity.set.currency.youthmodel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        YouthSwitchClickListener._ajc_around(
                (YouthSwitchClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]
        );
        return null;
    }
}
