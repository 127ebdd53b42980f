package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Body run by the around-advice. It ignores args and calls onClickBody with the captured state
 * {listener, view, join point}.
 */
public class BabySymptomDialogClosure extends AroundClosure {
    public BabySymptomDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabySymptomDialog.onClickBody((BabySymptomDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
