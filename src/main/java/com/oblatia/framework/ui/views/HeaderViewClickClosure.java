/*
 * Around-closure whose run calls ContainerClickListener.onClick_aroundBody0 with the listener,
 * view and join point held in state slots 0 to 2, then returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HeaderViewClickClosure extends AroundClosure {
    public HeaderViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ContainerClickListener.onClick_aroundBody0((ContainerClickListener)state[0],(View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
