/*
 * Holds one pending click on the circle pop dialog for the around-advice. When run, it unpacks the
 * listener, view and join point from its state in that order and dismisses the dialog.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CirclePopClickClosure extends AroundClosure {
    public CirclePopClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        CirclePopClickListener.dismissDialog((CirclePopClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
