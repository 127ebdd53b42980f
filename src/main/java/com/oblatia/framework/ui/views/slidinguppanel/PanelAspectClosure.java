/*
 * AspectJ around-closure whose state array holds a SlidingUpPanelLayout.ViewCallback, a View and a
 * JoinPoint, in that order; run ignores its own arguments, passes the three to
 * ViewCallback.originalBody and returns null.
 */
package com.oblatia.framework.ui.views.slidinguppanel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PanelAspectClosure extends AroundClosure {
    public PanelAspectClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {

        Object[] state = this.state;
        SlidingUpPanelLayout.ViewCallback callback = (SlidingUpPanelLayout.ViewCallback) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        SlidingUpPanelLayout.ViewCallback.originalBody(callback, view, joinPoint);
        return null;
    }
}
