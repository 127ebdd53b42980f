/*
 * Closure for the click aspect that passes a captured click to HomeButtonListener.handleClick. It
 * returns null because the wrapped method returns nothing.
 */
package com.quavolix.calendar.reduce.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AgeTipsSecondClickAdvice extends AroundClosure {

    public AgeTipsSecondClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The run argument is unused. Only the constructor's array counts, and it must hold
        // target, view and join point at indexes 0 to 2.
        Object[] state2 = this.state;
        //要切入的连接点所在对象的引用 this，如果是静态方法切入这里是null
        HomeButtonListener target = (HomeButtonListener) state2[0];
        //如果该连接点是方法，则为方法入参；如果该连接点是filed，则为filed的值
        View view = (View) state2[1];
        //PointCut所在的连接点（JoinPoint），并非一个值
        JoinPoint joinPoint = (JoinPoint) state2[2];

        HomeButtonListener.handleClick(target, view, joinPoint);
        //返回值 void
        return null;
    }
}
