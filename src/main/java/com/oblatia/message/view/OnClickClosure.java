package com.oblatia.message.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around-advice closure of NotificationDialog's click: runs the dialog's own click body.
 */
public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NotificationDialog.onGoButtonClick((NotificationDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
