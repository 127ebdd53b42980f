package com.velmefen.seeyou.ui.activity.main.seeyou;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Around advice of the app's click listeners: the woven onClick methods build a join point and
 * hand it here, and the click runs when the advice proceeds.
 */
@Aspect
public class ClickAspect {

    private static final ClickAspect instance = new ClickAspect();

    public static ClickAspect aspectOf() {
        return instance;
    }

    @Around("execution(* android.view.View.OnClickListener.onClick(..))")
    public void aroundClick(ProceedingJoinPoint joinPoint) throws Throwable {
        joinPoint.proceed();
    }
}
