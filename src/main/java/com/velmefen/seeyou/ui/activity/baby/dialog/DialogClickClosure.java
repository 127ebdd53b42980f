/*
 * Holds the BabyKeepChoiceDialog, the clicked View and the JoinPoint so that an AspectJ around
 * advice can later run the dialog's real click handling by calling run.
 */
package com.velmefen.seeyou.ui.activity.baby.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DialogClickClosure extends AroundClosure {
    public DialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object state[] = (Object[]) this.state;
        BabyKeepChoiceDialog arg0 = (BabyKeepChoiceDialog) state[0];
        View arg1 = (View) state[1];
        org.aspectj.lang.JoinPoint arg2 = (org.aspectj.lang.JoinPoint) state[2];
        // The args passed to run are ignored. The three values always come from state in the order
        // dialog, view, join point, and run always returns null.
        BabyKeepChoiceDialog.handleClick(arg0, arg1, arg2);
        return null;
    }
}
