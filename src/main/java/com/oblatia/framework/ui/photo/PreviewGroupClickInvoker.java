/*
 * Lets around advice resume a click handled by GroupClickListener: run casts the closure state to
 * the listener, view and join point and calls onClickAdvice with them.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewGroupClickInvoker extends AroundClosure {
    @Override
    public Object    run(Object[] commons) {
        Object[] state = this.state;
        PreviewImageActivity.GroupClickListener.onClickAdvice((PreviewImageActivity.GroupClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }

    public PreviewGroupClickInvoker(Object[] commons) {
        super(commons);
    }
}
