/*
 * AspectJ around-advice closure: run ignores its argument and forwards the three values captured
 * in state at construction to the static MainFgManager.getPhoneOnlyKey, in that order.
 */
package com.velmefen.seeyou.http.manager;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MainFgManagerCall extends AroundClosure {
    public MainFgManagerCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MainFgManager.getPhoneOnlyKey((MainFgManager) state[0], (Context) state[1], (JoinPoint) state[2]);
    }
}
