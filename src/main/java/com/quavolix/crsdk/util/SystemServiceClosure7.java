/*
 * Closure that requestAudioFocus passes to the location advice; run calls lookupSystemService7
 * with the stored context, the audio service name and the join point.
 */
package com.quavolix.crsdk.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure7 extends AroundClosure {
    public SystemServiceClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CRSytemUtil.lookupSystemService7((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
