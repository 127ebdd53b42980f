/*
 * AspectJ around-closure: run takes the WeightNotifyDialog, clicked View and join point from state
 * slots 0 to 2, passes them to WeightNotifyDialog.onClickBody, and returns null.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogClickClosure extends AroundClosure {
    public DialogClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WeightNotifyDialog.onClickBody((WeightNotifyDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
