/*
 * Carries a RefreshClickListener, the clicked view and its JoinPoint in the state array, so a
 * retry tap reaches RefreshClickListener.onClickJoinPoint when AspectJFix's around advice
 * proceeds.
 */
package com.velmefen.seeyou.ui.activity.set.secret.blacklist;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlacklistActivityClickClosure extends AroundClosure {
    public BlacklistActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RefreshClickListener.onClickJoinPoint((RefreshClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
