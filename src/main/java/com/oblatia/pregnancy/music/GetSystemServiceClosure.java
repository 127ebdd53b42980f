/*
 * AspectJ around-closure that unpacks its saved state and performs the intercepted
 * getSystemService call through MusicPlayerManager.getSystemServiceJoinPoint.
 */
package com.oblatia.pregnancy.music;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots are read in the order attach builds them: manager, context, service name, join
        // point.
        MusicPlayerManager manager = (MusicPlayerManager) state[0];
        Context context = (Context) state[1];
        String serviceName = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return MusicPlayerManager.getSystemServiceJoinPoint(manager, context, serviceName, joinPoint);
    }

    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }
}
