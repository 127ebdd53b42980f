/*
 * Adapts a LoginThirdController click to an AspectJ around-closure: onClick packs the controller,
 * the clicked view and the join point into the closure's state array, and run unpacks them to call
 * the static click handler, returning null because onClick is void.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginThirdClickClosure extends AroundClosure {

    public LoginThirdClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The indices must match the order in which onClick builds the array: controller at 0,
        // view at 1, join point at 2.
        Object[] state = (Object[]) this.state;
        LoginThirdController controller = (LoginThirdController) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        LoginThirdController.handleClick(controller, view, joinPoint);
        return null;
    }
}
