/*
 * Lets the SDK-init aspect run SocialService.prepare: run ignores its argument, passes the stored
 * scroll view, service, activity and join point, in that order, to prepareSocialService and
 * returns its result.
 */
package com.oblatia.framework.share.ui;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SocialServiceClosure extends AroundClosure {
    public SocialServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ShareHorizontalScrollView.prepareSocialService((ShareHorizontalScrollView) state[0], (SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
    }
}
