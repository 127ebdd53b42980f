/*
 * AspectJ around-closure that forwards a PermissionDialog click to onClick_aroundBody0. It ignores
 * run's arguments and reads the dialog, view and join point from state slots 0, 1 and 2.
 */
package com.oblatia.message.permission;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕闭包，转调 PermissionDialog 的点击处理
 */
public class PermissionDialogClickClosure extends AroundClosure {
    public PermissionDialogClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PermissionDialog.onClick_aroundBody0((PermissionDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
