package com.velmefen.seeyou.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure for the ProtocolView checkbox click. The state order (listener, view, join point)
 * must match the args array in ToggleClickListener.onClick.
 */
public class AspectClosure extends AroundClosure {
    public AspectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ToggleClickListener.toggleAgreement((ToggleClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // The target is void, so the advice gets null.
        return null;
    }
}
