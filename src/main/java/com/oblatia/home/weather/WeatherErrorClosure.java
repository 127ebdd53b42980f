/*
 * An AspectJ around-closure: run ignores its argument, passes the Throwable held in state[1] to
 * the LottieFailureListener held in state[0], and returns null.
 */
package com.oblatia.home.weather;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeatherErrorClosure extends AroundClosure {
    public WeatherErrorClosure(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        ((WeatherHeadHolder.LottieFailureListener) state[0]).onResult((Throwable) state[1]);
        return null;
    }
}
