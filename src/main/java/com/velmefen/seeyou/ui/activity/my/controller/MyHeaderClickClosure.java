/*
 * Carries the arguments of an intercepted header click into the aspect. When the aspect runs it,
 * it forwards the stored controller, view and join point to MyHeaderController.handleClick.
 */
package com.velmefen.seeyou.ui.activity.my.controller;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyHeaderClickClosure extends AroundClosure
{

    public MyHeaderClickClosure(Object args[])
    {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        // state holds the args array in the order built by MyHeaderController.onClick: controller,
        // view, join point. Changing one order without the other breaks the casts here.
        Object controller = state[0];
        android.view.View view = (View)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        com.velmefen.seeyou.ui.activity.my.controller.MyHeaderController.handleClick((MyHeaderController)controller, view, joinPoint);
        return null;
    }
}
