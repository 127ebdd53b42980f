/*
 * AspectJ around-closure: run ignores its args, casts the stored state as listener, view, join
 * point in that order, and calls BackClickListener.onClickBody, returning null.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IdentitySettingItemClosure extends AroundClosure {
    public IdentitySettingItemClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state=this.state;
        BackClickListener.onClickBody((BackClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
