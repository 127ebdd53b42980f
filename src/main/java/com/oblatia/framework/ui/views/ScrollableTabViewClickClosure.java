/*
 * Around-closure whose run passes the tab listener, clicked view and join point from state slots 0
 * to 2 to TabClickListener.onClickHandle.
 */
package com.oblatia.framework.ui.views;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScrollableTabViewClickClosure extends AroundClosure {
    public ScrollableTabViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TabClickListener.onClickHandle((TabClickListener)state[0],(View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
