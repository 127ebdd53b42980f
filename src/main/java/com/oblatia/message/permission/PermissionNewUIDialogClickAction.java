/*
 * Closure that the AspectJFix aspect runs to carry out the new dialog's real click. It unpacks the
 * dialog, the view and the join point from state, in that order, calls onClick_aroundBody0 and
 * returns null.
 */
package com.oblatia.message.permission;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PermissionNewUIDialogClickAction extends AroundClosure {

    public PermissionNewUIDialogClickAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] jjcontext = this.state;
        PermissionNewUIDialog.onClick_aroundBody0((PermissionNewUIDialog) jjcontext[0], (View) jjcontext[1], (JoinPoint) jjcontext[2]);
        return null;
    }
}
