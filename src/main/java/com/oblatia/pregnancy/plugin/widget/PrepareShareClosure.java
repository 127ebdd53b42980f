/*
 * Replays a deferred SocialService prepare call for an around advice: the state array holds the
 * listener, service, activity and join point in that order, and run ignores its arguments and
 * returns whatever ShareItemClickListener.prepareService gives back.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrepareShareClosure extends AroundClosure {
    public PrepareShareClosure(Object[] state) {
        super(state);
    }

    @Override
    public  java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        ShareItemClickListener sharedItemClickListener = (ShareItemClickListener) state[0];
        SocialService inService = (SocialService) state[1];
        Activity inacvitvity = (Activity) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return ShareItemClickListener.prepareService( sharedItemClickListener,  inService,  inacvitvity,  joinPoint) ;
    }
}
