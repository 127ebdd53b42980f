package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕通知的闭包，转交点击处理
 */
public class DayDismissClosure extends AroundClosure {
    public DayDismissClosure(Object[] args) {
        super(args);
    }

    /**
     * The state holds the aspect, the view and the join point, in that order. They are passed to
     * MotherEditDialog.handleButtonClick, and null is returned.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MotherEditDialog.handleButtonClick((MotherEditDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
