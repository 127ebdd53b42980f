/*
 * Around closure carrying the click listener, clicked view and join point from
 * WorkManagePopDialog's listener; run passes them to handleClick, which dismisses the dialog, and
 * returns null.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WorkManagePopClickClosure extends AroundClosure {
    public WorkManagePopClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        WorkManagePopDialog.WorkManagePopClickListener.handleClick((WorkManagePopDialog.WorkManagePopClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
