/*
 * AspectJ around-closure that replays the getSystemService call captured in
 * MusicNotification.createChannel.
 */
package com.oblatia.pregnancy.music;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceLookupClosure extends AroundClosure {
    public ServiceLookupClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Index order must match the array built in createChannel: service, then name, then join
        // point.
        Object[] state = this.state;
        MusicService service = (MusicService) state[0];
        String str = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        return MusicNotification.fetchSystemService(service,  str, joinPoint);
    }
}
