/*
 * Lets the around-advice reach FlowDialog.handleClick: run ignores its args, casts state as
 * [FlowDialog, View, JoinPoint] in that order and returns null.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FlowClickClosure extends AroundClosure {
    public FlowClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FlowDialog.handleClick((FlowDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
