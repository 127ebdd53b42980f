/*
 * Closure given to the around advice: run reads the listener, view and join point from its saved
 * state in that order and calls handleOnClick, always returning null.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = getState();
        FadeOnClickListener.handleOnClick((FadeOnClickListener) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
