/*
 * AspectJ around-closure that unpacks four saved slots (two MusicService values, a service name
 * and a join point) and returns the result of MusicService.fetchSystemService called with them.
 */
package com.oblatia.pregnancy.music;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicServiceClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MusicService service = (MusicService) state[0];
        MusicService target = (MusicService) state[1];
        String serviceName = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return MusicService.fetchSystemService(service, target, serviceName, joinPoint);
    }

    public MusicServiceClosure(Object[] state) {
        super(state);
    }
}
