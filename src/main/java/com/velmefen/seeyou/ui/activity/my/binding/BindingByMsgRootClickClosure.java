/*
 * Closure whose run ignores its args and calls onClick on the BindingByMsgActivity in state[0]
 * with the view in state[1]. It returns null and never reads a join point.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindingByMsgRootClickClosure extends AroundClosure {
    public BindingByMsgRootClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ((BindingByMsgActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}
