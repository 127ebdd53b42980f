/*
 * Adapts a MenalgiaDialog click to AspectJ around-advice form: run ignores its args, casts state
 * as [MenalgiaDialog, View, JoinPoint], calls MenalgiaDialog.handleClick and returns null.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogClickClosureA extends AroundClosure {
    public DialogClickClosureA(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MenalgiaDialog.handleClick((MenalgiaDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
