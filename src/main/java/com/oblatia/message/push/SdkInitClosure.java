/*
 * Around-advice closure for the push SDK init: it keeps the four-element state array built in
 * PushSdkWrapper.init, and run ignores its arguments, unpacks that state by index into callSdkInit
 * and returns null.
 */
package com.oblatia.message.push;

import com.oblatia.pushsdk.PushConfig;
import com.oblatia.pushsdk.PushManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public  class SdkInitClosure extends AroundClosure {
    public SdkInitClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PushSdkWrapper.callSdkInit((PushSdkWrapper) state[0], (PushManager) state[1], (PushConfig) state[2], (JoinPoint) state[3]);
        return null;
    }
}
