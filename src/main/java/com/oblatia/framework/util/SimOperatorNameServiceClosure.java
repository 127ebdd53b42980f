/*
 * Around closure whose run ignores its arguments and calls ChannelUtil.getSystemServiceForSim with
 * the context, string and join point captured in state.
 */
package com.oblatia.framework.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SimOperatorNameServiceClosure extends AroundClosure {
    public SimOperatorNameServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state = this.state;
        // The state slots must hold a Context, a String and a JoinPoint, in that order, or the
        // casts fail.
        return ChannelUtil.getSystemServiceForSim((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
