/*
 * Closure handed to the click aspect. It unpacks the state array it captured and passes the click
 * to TitleBackListener.handleClick, then returns null because the wrapped method is void.
 */
package com.quavolix.calendar.reduce.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AgeTipsClickAdvice extends AroundClosure {

    public AgeTipsClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Reads the array captured by the constructor and ignores the run argument, so the creator
        // must fill it as target, view, join point.
        Object[] state2 = this.state;
        //要切入的连接点所在对象的引用 this，如果是静态方法切入这里是null
        TitleBackListener target = (TitleBackListener) state2[0];
        //如果该连接点是方法，则为方法入参；如果该连接点是filed，则为filed的值
        View view = (View) state2[1];
        //PointCut所在的连接点（JoinPoint），并非一个值
        JoinPoint joinPoint = (JoinPoint) state2[2];

        TitleBackListener.handleClick(target, view, joinPoint);
        //返回值 void
        return null;
    }
}
