/*
 * AspectJ around-advice closure for DismissClickListener.onClick: run unpacks its saved state and
 * calls the listener's real click body.
 */
package com.quavolix.crsdk.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DismissClickClosure extends AroundClosure {
    public DismissClickClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        // The state order (listener, view, join point) must match the args array that
        // DismissClickListener.onClick builds.
        DismissClickListener.onClickAroundBody0((DismissClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
