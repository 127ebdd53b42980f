package com.oblatia.framework.ui.protocol;

import android.content.Context;

import com.oblatia.sdk.core.UniqueIdUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetDeviceInfoClosure extends AroundClosure {
    public GetDeviceInfoClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The advised call itself: the device info of the kind in state[2].
        return UniqueIdUtils.getDeviceInfo(((Context) state[1]), ((UniqueIdUtils.DEVICES_INFO) state[2]));
    }
}
