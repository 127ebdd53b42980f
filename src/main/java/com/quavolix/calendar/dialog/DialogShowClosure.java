/*
 * An AspectJ around-closure: run ignores its args and calls BabySymptomDialog.onClickBody with the
 * dialog, View and JoinPoint held in state[0], state[1] and state[2], then returns null.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogShowClosure extends AroundClosure {
    public DialogShowClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabySymptomDialog.onClickBody((BabySymptomDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
