/*
 * Holds an UnblockClickListener, the clicked view and its JoinPoint. When AspectJFix's around
 * advice proceeds, it passes them to UnblockClickListener.onClickJoinPoint, which starts the
 * unblock.
 */
package com.velmefen.seeyou.ui.activity.set.secret.blacklist;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlacklistAdapterClickClosure extends AroundClosure {
    public BlacklistAdapterClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UnblockClickListener.onClickJoinPoint((UnblockClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
