/*
 * Around closure carrying the dialog, clicked view and join point from
 * InviteCommentDialog.onClick; run passes them to handleClick, ignores its own arguments and
 * returns null.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InviteCommentClickClosure extends AroundClosure {
    public InviteCommentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        InviteCommentDialog.handleClick((InviteCommentDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
