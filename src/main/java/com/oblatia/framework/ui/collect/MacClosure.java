/*
 * Holds the state captured in DeviceInfoFiller.fillInfo for the MAC lookup; run ignores its
 * arguments and passes slots 0 to 3 (filler, context, info kind, join point) to
 * DeviceInfoFiller.getDeviceInfo.
 */
package com.oblatia.framework.ui.collect;

import android.content.Context;

import com.oblatia.sdk.core.UniqueIdUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MacClosure extends AroundClosure {
    public MacClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return DeviceInfoFiller.getDeviceInfo((DeviceInfoFiller) state[0], (Context) state[1], (UniqueIdUtils.DEVICES_INFO) state[2],
                (JoinPoint) state[3]);
    }
}
