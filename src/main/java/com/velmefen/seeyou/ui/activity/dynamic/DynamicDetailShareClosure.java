/*
 * Holds an activity, a SocialService, an Activity and a JoinPoint as AspectJ closure state, and
 * run calls prepareShare with them.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DynamicDetailShareClosure extends AroundClosure {
    public DynamicDetailShareClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unlike the click closures, this one hands prepareShare's result back out of run, so
        // whoever calls run receives it.
        return DynamicDetailActivity.prepareShare((DynamicDetailActivity) this.state[0], (SocialService) this.state[1], (Activity) this.state[2], (JoinPoint) this.state[3]);
    }
}
