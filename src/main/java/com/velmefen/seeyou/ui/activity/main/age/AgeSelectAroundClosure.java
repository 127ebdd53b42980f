/*
 * Replays an intercepted click: run unpacks the listener, view and join point from the captured
 * state array and calls the listener's onClick with that view, returning null.
 */
package com.velmefen.seeyou.ui.activity.main.age;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕闭包，调用原始的点击处理逻辑
 */
public class AgeSelectAroundClosure extends AroundClosure {
    public AgeSelectAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] obj){
        // state must hold the listener, the view and the join point at indices 0 to 2, or the
        // casts throw.
        Object[] state=this.state;
        AgeSelectActivity.ConfirmClickListener paramConfirmClickListener=(AgeSelectActivity.ConfirmClickListener)state[0];
        View paramView=(View)state[1];
        JoinPoint paramJoinPoint=(JoinPoint)state[2];
        paramConfirmClickListener.onClick(paramView);
        return null;
    }

}
