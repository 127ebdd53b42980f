package com.velmefen.seeyou.ui.application;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls invokePrepareTopicQzone. Its state must hold listener, SocialService, Activity and JoinPoint in
 * that order.
 */
public class TopicQzoneShareClosure extends AroundClosure {

    public TopicQzoneShareClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        return WebViewListenerImpl.invokePrepareTopicQzone((WebViewListenerImpl) this.state[0], (SocialService) this.state[1], (Activity) this.state[2], (JoinPoint) this.state[3]);
    }
}
