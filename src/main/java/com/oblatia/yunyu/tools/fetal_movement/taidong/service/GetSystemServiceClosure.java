/*
 * AspectJ around-closure whose run ignores its arguments. It unpacks the constructor's state
 * array, in the order service, target, name and join point, for
 * FloatingLayerService.getSystemServiceTarget.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong.service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return FloatingLayerService.getSystemServiceTarget((FloatingLayerService) state[0], (FloatingLayerService) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
