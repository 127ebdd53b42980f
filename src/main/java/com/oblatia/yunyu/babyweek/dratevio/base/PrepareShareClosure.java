/*
 * AspectJ around closure that unpacks the argument array built in BaseBaby3DActivity.onCreate and,
 * when invoked, runs BaseBaby3DActivity.prepareShare with it.
 */
package com.oblatia.yunyu.babyweek.dratevio.base;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrepareShareClosure extends AroundClosure {
    public PrepareShareClosure(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(Object[] args) {
        // Indexes 0 to 3 must hold owner, service, activity and join point, or the casts throw
        // ClassCastException.
        Object[] state = this.state;
        BaseBaby3DActivity owner = (BaseBaby3DActivity) state[0];
        SocialService socialService = (SocialService)state[1];
        Activity activity = (Activity)state[2];
        JoinPoint joinPoint = (JoinPoint)state[3];
        return BaseBaby3DActivity.prepareShare(owner, socialService, activity, joinPoint);
    }
}
