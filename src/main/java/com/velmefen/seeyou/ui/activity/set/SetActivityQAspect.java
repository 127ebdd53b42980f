/*
 * Around-advice closure that keeps four state entries: SetActivity, SocialService, Activity and
 * JoinPoint. When run, it passes them in that order to SetActivity.prepareShare and returns that
 * call's result, ignoring args.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 闭包：执行 SetActivity 的原始分享准备逻辑
 */
public class SetActivityQAspect extends AroundClosure {

    public SetActivityQAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SetActivity.prepareShare((SetActivity) state[0], (SocialService) state[1], (Activity) state[2],
                (JoinPoint) state[3]);
    }
}
