/*
 * Around-closure that passes state slots 0 to 3 (a CheckableView, Context, String and JoinPoint)
 * to CheckableView.aroundBody and returns its result.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckableViewClosure extends AroundClosure {
    public CheckableViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CheckableView.aroundBody((CheckableView)state[0],(Context)state[1],(String)state[2], (JoinPoint)state[3]);
    }
}
