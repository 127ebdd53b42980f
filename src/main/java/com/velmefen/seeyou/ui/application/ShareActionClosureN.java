package com.velmefen.seeyou.ui.application;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure: state holds, in order, the listener, SocialService, Activity and
 * JoinPoint. run ignores args and replays invokePrepareOnCreate.
 */
public class ShareActionClosureN extends AroundClosure {

    public ShareActionClosureN(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return WebViewListenerImpl.invokePrepareOnCreate((WebViewListenerImpl) state[0], (SocialService) state[1], (Activity) state[2], (JoinPoint) state[3]);
    }
}
