/*
 * Closure for the click aspect that passes an add-food click to
 * AddFoodClickListener.onClickAdvice. It returns null because the wrapped onClick is void.
 */
package com.quavolix.calendar.reduce.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FoodAnalysisClickAdvice extends AroundClosure {

    public FoodAnalysisClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Takes the captured array from the constructor, not the run argument.
        // AddFoodClickListener.onClick builds it as listener, view, join point.
        Object[] state2 = this.state;
        //要切入的连接点所在对象的引用 this，如果是静态方法切入这里是null
        AddFoodClickListener target = (AddFoodClickListener) state2[0];
        //如果该连接点是方法，则为方法入参；如果该连接点是filed，则为filed的值
        View view = (View) state2[1];
        //PointCut所在的连接点（JoinPoint），并非一个值
        JoinPoint joinPoint = (JoinPoint) state2[2];

        AddFoodClickListener.onClickAdvice(target, view, joinPoint);
        //返回值 void
        return null;
    }
}
