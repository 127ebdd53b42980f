/*
 * Carries a pending row click for AspectJ around advice. The state array holds the listener, the
 * clicked view and the join point, and run unpacks them in that order to call onClickAdvice.
 */
package com.velmefen.seeyou.ui.activity.reminder.taidong_reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state = this.state;
        TaidongAdapterClickListener ajc$this = (TaidongAdapterClickListener) state[0];
        View v = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        TaidongAdapterClickListener.onClickAdvice(ajc$this, v, joinPoint);
        return null;
    }
}
