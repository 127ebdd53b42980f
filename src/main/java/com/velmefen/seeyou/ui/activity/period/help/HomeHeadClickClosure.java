/*
 * Wraps one header click as an AspectJ around closure, so that running it calls
 * HomeHeadClickListener.handleClick.
 */
package com.velmefen.seeyou.ui.activity.period.help;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 自动生成的代用 closure，用于 AspectJFix 切点方法调用
 */
public class HomeHeadClickClosure extends AroundClosure {
    public HomeHeadClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] obj = this.state;
        // The state order is fixed by HomeHeadClickListener.onClick: the listener, the View, then
        // the join point.
        HomeHeadClickListener.handleClick((HomeHeadClickListener) obj[0], (View) obj[1], (JoinPoint) obj[2]);
        return (Object) null;
    }
}
