/*
 * Around-advice closure that keeps the listener, clicked View and JoinPoint in its state array.
 * When run, it passes them in that order to MateModeClickListener.handleMateModeClick, ignores
 * args and returns null.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 闭包：执行 MateModeClickListener 的原始点击逻辑
 */
public class SetHClickAspect extends AroundClosure {

    public SetHClickAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MateModeClickListener.handleMateModeClick((MateModeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
