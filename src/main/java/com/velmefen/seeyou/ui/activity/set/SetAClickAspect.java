/*
 * Around-advice closure that keeps the listener, clicked View and JoinPoint in its state array.
 * When run, it passes them in that order to SecretClickListener.handleSecretClick, ignores args
 * and returns null.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 闭包：执行 SecretClickListener 的原始点击逻辑
 */
public class SetAClickAspect extends AroundClosure {

    public SetAClickAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SecretClickListener.handleSecretClick((SecretClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
