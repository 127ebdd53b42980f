/*
 * AspectJ around-closure; run ignores its arguments and calls AdCloseHelper.handleClick with the
 * helper, view and join point held in state slots 0-2.
 */
package com.oblatia.framework.ui.views;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdCloseHelperClickClosure extends AroundClosure {
    public AdCloseHelperClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AdCloseHelper.handleClick((AdCloseHelper)state[0],(View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
