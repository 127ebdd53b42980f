/*
 * Lets the around-advice reach MoodDialog.handleClick: run ignores its args, casts state as
 * [MoodDialog, View, JoinPoint] and returns null.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoodClickClosure extends AroundClosure {
    public MoodClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MoodDialog.handleClick((MoodDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
