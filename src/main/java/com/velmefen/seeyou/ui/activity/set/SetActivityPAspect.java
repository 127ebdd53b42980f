/*
 * Around-advice closure that keeps the SetActivity, clicked View and JoinPoint in its state array.
 * When run, it passes them in that order to SetActivity.handleClick, ignores args and returns
 * null.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 闭包：执行 SetActivity 的原始点击逻辑
 */
public class SetActivityPAspect extends AroundClosure {

    public SetActivityPAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        SetActivity.handleClick((SetActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
