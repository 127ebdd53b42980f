/*
 * Around-closure whose run hands state slots 0 to 2 (an ActionClickListener, the clicked view and
 * a join point) to ActionClickListener.onClick_aroundBody0, returning null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 默认LoadingView点击AOP织入
 *
 */
public class LoadingViewActionClosure extends AroundClosure {
    public LoadingViewActionClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ActionClickListener.onClick_aroundBody0((ActionClickListener)state[0],(View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
