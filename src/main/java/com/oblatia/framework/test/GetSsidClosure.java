/*
 * An AspectJ around-closure whose run ignores its args and calls QaTestController.getSsid with the
 * WifiInfo and JoinPoint held at indices 0 and 1 of its state array.
 */
package com.oblatia.framework.test;

import android.net.wifi.WifiInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSsidClosure extends AroundClosure {
    public GetSsidClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return QaTestController.getSsid((WifiInfo) state[0], (JoinPoint) state[1]);
    }
}
