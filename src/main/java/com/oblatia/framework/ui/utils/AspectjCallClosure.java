/*
 * AroundClosure for AspectJ around advice: run ignores its arguments and passes the four captured
 * state slots, cast in order, to SoundPoolUtils.getSystemServiceFor.
 */
package com.oblatia.framework.ui.utils;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AspectjCallClosure extends AroundClosure {
    public AspectjCallClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SoundPoolUtils.getSystemServiceFor((SoundPoolUtils) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
